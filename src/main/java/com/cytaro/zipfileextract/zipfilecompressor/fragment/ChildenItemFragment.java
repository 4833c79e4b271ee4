/*
 * Shows either a folder on external storage or the entries of an archive as a list, with a
 * breadcrumb row, a name search, a multi-select bar and actions to move, compress, extract, share
 * and delete. When isSelectMode is false, each view reloads the folder from disk through
 * FileUtils.loadFileItems. When it is true, entries come from a P7ZipApi listing parsed from JSON
 * into a FileItem tree, and navigation walks that tree in memory through children and allItems.
 * loadData registers local broadcasts and then builds the views through initFromArguments,
 * refreshView and setupListViews, which recreate both adapters on every refresh. The selection
 * lives in the static selectedPaths, shared with other screens; MainActivity holds the shared
 * currentPath and carries out opening, extracting, renaming and deleting.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hzy.libp7zip.P7ZipApi;
import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.ListFragmentAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.PathItemAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseFragment;
import com.cytaro.zipfileextract.zipfilecompressor.command.CommandBuilder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogCompress;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogCreateFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogDeleteFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogMessageExtract;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogSortFolder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.model.FileEntry;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MoveActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the breadcrumb adapter and as the row listener of
 * ListFragmentAdapter, so both adapters call back into onClick and the ItemListener methods here.
 */
public class ChildenItemFragment extends BaseFragment implements View.OnClickListener, ListFragmentAdapter.ItemListener {
    /**
     * Tag used by the Log calls around the archive listing.
     */
    private static final String logTag = ChildenItemFragment.class.getSimpleName();
    /**
     * The file or folder last opened; loadFolder branches on whether it is a directory.
     */
    private File currentFile;
    /**
     * Views below are bound from the layout by ButterKnife, so they are only usable once binding
     * has run, before loadData.
     */
    @BindView(R.id.txt_name_file)
    TextView textView_name_childen;
    @BindView(R.id.recycler_childen)
    RecyclerView recyclerView_childen;
    @BindView(R.id.swipe_refresh_data_fragment)
    SwipeRefreshLayout swipeRefreshLayout_fragment;
    @BindView(R.id.btn_back_childen)
    ImageView imageView_back_childen;
    @BindView(R.id.btn_add_file)
    ImageView imageView_add_childen;
    @BindView(R.id.layout_search)
    ConstraintLayout constraintLayout_search;
    @BindView(R.id.btn_sort_select)
    ImageView imageView_sort;
    @BindView(R.id.btn_seach_file)
    ImageView imageView_search;
    @BindView(R.id.edt_search_childent)
    EditText editText_search;
    @BindView(R.id.imageView)
    ImageView imageView_close_search;
    @BindView(R.id.btn_close_ch)
    ImageView imageView_close;
    @BindView(R.id.txt_amount_ch)
    TextView textView_amount;
    @BindView(R.id.rela_bottom_ch)
    ConstraintLayout constraintLayout_bottom;
    @BindView(R.id.btn_choise_all_ch)
    ImageView imageView_choise_all;
    @BindView(R.id.rela_choise_ch)
    RelativeLayout relativeLayout_choise;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout_childent;
    @BindView(R.id.rela_empty_select)
    RelativeLayout relativeLayout_empty;
    @BindView(R.id.txt_extract_ch)
    TextView textView_extract;
    @BindView(R.id.btn_extract_ch)
    ImageView imageView_extract;
    @BindView(R.id.rela_extract_ch)
    RelativeLayout relativeLayout_extract;
    @BindView(R.id.rela_compress_ch)
    RelativeLayout relativeLayout_compress;
    @BindView(R.id.rela_share_ch)
    RelativeLayout relativeLayout_share;
    @BindView(R.id.rela_delete_ch)
    RelativeLayout relativeLayout_delete;
    @BindView(R.id.rela_movie_ch)
    RelativeLayout relativeLayout_move;
    /**
     * Horizontal breadcrumb row for the current path; its adapter is rebuilt on each refreshView.
     */
    @BindView(R.id.fragment_storage_path)
    RecyclerView mPathListView;
    /**
     * Recreated in every refreshView with this fragment as its listener.
     */
    private PathItemAdapter pathAdapter;
    /**
     * items is what the list shows now. allItems is a separate list holding the top level of an
     * archive listing, so breadcrumb navigation can restart from it after items has been replaced
     * by a child list.
     */
    private ArrayList<FileItem> items,allItems;
    /**
     * Archive path that select mode's breadcrumbs and openChildFolder build paths from.
     */
    private String rootPath;
    /**
     * Folder shown now. It must be set before loadFolder runs, because loadFolder reloads from
     * this field and not from its argument.
     */
    private String currentPath;
    private ListFragmentAdapter listAdapter;
    /**
     * Row click and swipe handler. It is created once in setupListViews and reused across
     * refreshes and resumes.
     */
    private RecyclerTouchListener touchHelper;
    private int highlightIndex;
    /**
     * Loaded in loadData before initFromArguments, because refreshView starts the two slide-in
     * animations on the first build.
     */
    private Animation slideInRightAnim,slideInLeftAnim,slideDownAnim,slideUpAnim;
    /**
     * Media category passed to MainActivity.openMediaList, or set for archives.
     */
    private String fileCategory;
    /**
     * True while the bottom selection bar is hidden; the add-folder button only works then.
     */
    private Boolean isNormalMode = true;
    /**
     * AND of all move results in onActivityResult, with true as the starting value.
     */
    private Boolean moveSucceeded;
    /**
     * Makes the selection broadcast play the slide-up only when the bar is shown for the first
     * time.
     */
    private Boolean isBottomBarHidden = true;
    /**
     * True means the next select-all press selects everything; false means it clears the
     * selection.
     */
    private Boolean isAllSelected = true;
    /**
     * Row index of the item last opened; loadFolder and updateItems index items with it.
     */
    private int selectedPosition;
    /**
     * True while browsing an archive listing rather than a disk folder.
     */
    boolean isSelectMode =false;
    /**
     * Paths of the selected rows, static so other screens reach the same list. It is replaced or
     * cleared here on selection changes, resume and close.
     */
    public static ArrayList<String> selectedPaths;
    public static Boolean isPendingRefresh = false;
    /**
     * True from loadData until onDestroy.
     */
    public static boolean isActive = false;
    public static boolean disableSelected;
    public static boolean disableMedia;
    /**
     * When true, opening an image or video only shows a toast asking for a folder.
     */
    public static boolean isFolderPicking = false;
    /**
     * Cleared around a reload after compress or extract so the list is rebuilt without sliding in.
     */
    boolean shouldAnimateList = true;

    /**
     * Layout inflated for this fragment.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_children_item;
    }

    /**
     * Setup entry point that registers the broadcasts, loads animations, builds the list from the
     * path argument and wires search.
     */
    @Override
    public void loadData() {

        // Each receiver registered here is unregistered in onDestroyView(); both sets must stay the same.
        // Action strings must match their senders exactly; the second contains a non-ASCII
        // character.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("reStartApp"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectItemReceiver, new IntentFilter("mMessageReceiverChoiseItemChỉdrent"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectAllReceiver, new IntentFilter("mMessageReceiverChoiseItem"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sortReceiver, new IntentFilter("mMessageReceiverSortChildent"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(extractReceiver, new IntentFilter("onSuccessExtracrt"));

        // Must run before initFromArguments, whose refreshView starts these animations.
        slideInRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_left);
        slideDownAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_down);
        slideUpAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_traslate_up);

        // Set before the toolbar update so MainActivity can see this screen as active.
        isActive = true;
        initFromArguments();
        ((MainActivity) getActivity()).updateToolbar();

        // Search is applied after each edit; an empty query matches every name because
        // contains("") is true.
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterItems(s.toString());
            }
        });
    }

    /**
     * Matches names by case-insensitive substring against items and hands the matches to the
     * adapter without changing items, so clearing the query restores the full list. Example: query
     * "PDF" matches "report.pdf".
     */
    private void filterItems(String query) {
        ArrayList<FileItem> filteredList = new ArrayList<>();
        for (FileItem item : items) {
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(item);
            }
        }
        listAdapter.setItems(filteredList);
    }

    /**
     * A restart broadcast rereads the current folder from disk.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCurrent();
        }
    };
    /**
     * Sent when a row's checkbox changes. It switches the header to the selection layout and
     * recounts the selection from the items' flags.
     */
    private BroadcastReceiver selectItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The slide-up plays only while isBottomBarHidden is still true; the later visibility
            // calls run on every broadcast.
            if (isBottomBarHidden) {
                constraintLayout_bottom.startAnimation(slideUpAnim);
                constraintLayout_bottom.setVisibility(View.VISIBLE);
                isBottomBarHidden = false;
                isNormalMode = false;
            }
            relativeLayout_childent.setVisibility(View.GONE);
            relativeLayout_choise.setVisibility(View.VISIBLE);
            constraintLayout_bottom.setVisibility(View.VISIBLE);

            // Rebuilds selectedPaths from items and may hide the bar again if nothing is selected.
            updateSelection("");
        }
    };
    /**
     * Refreshes the folder and leaves selection mode.
     */
    private BroadcastReceiver selectAllReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshCurrent();
            hideSelectionBar();
        }
    };
    /**
     * Extracts the single archive whose path arrives in the extra, then leaves selection mode and
     * closes this screen.
     */
    private BroadcastReceiver extractReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("onSuccessExtracrt");
            // The selection is replaced by the one path, so the size check below always passes and
            // extractArchive reads this path as selectedPaths.get(0).
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            } else {
                selectedPaths.clear();
            }
            selectedPaths.add(message);
            if (selectedPaths.size() == 1) {
                if (FileUtils.isNestedArchive(selectedPaths.get(0))) {
                    String outputDir = FileUtils.getOutputDir(selectedPaths.get(0));
                    // A nested archive takes two commands. The outer one extracts into outputDir,
                    // the inner one extracts from outputDir into a folder derived from it. Both
                    // are handed to openArchive together.
                    String parentCmd = CommandBuilder.buildExtractCommand(selectedPaths.get(0), outputDir);
                    String childOutputDir = FileUtils.getOutputDir(outputDir);
                    String childCmd = CommandBuilder.buildExtractCommand(outputDir, childOutputDir);
                    ((MainActivity) getActivity()).openArchive(parentCmd, outputDir, childCmd, childOutputDir);
                } else {
                    String outputDir = FileUtils.getOutputDir(selectedPaths.get(0));
                    String command = CommandBuilder.buildExtractCommand(selectedPaths.get(0), outputDir);
                    extractArchive(command, outputDir);
                }

                // Runs right after extraction is started, while the extract callback is still
                // pending.
                hideSelectionBar();
                isSelectMode =false;
                // Closes this screen. The callback in extractArchive then sees isAdded() false and
                // reloads the main list.
                getActivity().onBackPressed();
            }
        }
    };
    /**
     * Stores the chosen sort key and order, then reloads so FileUtils applies them.
     */
    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String sortby = intent.getStringExtra("sortbytype");
            String order = intent.getStringExtra("order");
            FileHelper.saveSortOrder(sortby,order);

            refreshCurrent();
            hideSelectionBar();

        }

    };

    /**
     * Returns node when its path equals targetPath; otherwise it checks the first child and
     * recurses into it. Only the first child at each level is followed, so the result is null
     * unless the target lies on that first-child chain.
     */
    public FileItem findItemByPath(String targetPath, FileItem node) {
        if (node == null) return null;
        if (node.getPath().equals(targetPath)) return node;

        // A node with no children ends the search with null.
        int children = node.getChildren().size();

        if (children > 0){
            FileItem item = node.getChildren().get(0);
            if (targetPath.equals(item.getPath())){
                return item;
            }else
                return findItemByPath(targetPath,item);
        }


        return null;
    }

    @Override
    public void setupListeners() {
    }

    /**
     * Breadcrumb click; each crumb's tag holds a path. In an archive the tree is walked in memory,
     * and on disk the folder is loaded.
     */
    @Override
    public void onClick(View v) {
        if (isSelectMode) {
            // Archive branch: the tag is turned into a path inside the archive by dropping its
            // last character and removing the archive's root name.
            String tag = v.getTag().toString();

            // Root name is rootPath with the external storage prefix and its slash removed.
            String rootName = this.rootPath.replace(Environment.getExternalStorageDirectory()+"/", "");

            int length = tag.length() - 1;
            String path = tag.substring(0, length)
                    .replace(rootName, "");
            // A crumb equal to the app folder leaves the archive and sets MainActivity's path back
            // to the archive's location.
            if (path.equals(AppConstants.appTag)) {
                MainActivity.currentPath = this.rootPath;
                getActivity().onBackPressed();
                return;
            }
            // Paths inside the archive are prefixed with the root name; the root crumb itself is
            // used as is.
            if (!(path.equals(rootName))) {
                this.currentPath = rootName + "/" + path;
            } else {
                this.currentPath = path;
            }
            // Starts from the archive's top level. Each top-level entry's first-child chain is
            // searched, and the last match wins; with no match the top level is shown.
            items = allItems;
            for (int i = 0; i < allItems.size(); i++) {

                FileItem item = findItemByPath(path,allItems.get(i));
                if (item != null) {
                    items = item.getChildren();
                }
            }
            refreshView();
        } else {
            // Disk branch: crumb tags are relative to external storage.
            String pathapp = Environment.getExternalStorageDirectory().toString() + "/" + (String) v.getTag();
            if (pathapp.equals(Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag + "/")) {
                // At the app folder MainActivity closes this screen instead of walking up.
                MainActivity.currentPath = FileHelper.trimTrailingSlash(pathapp);
                getActivity().onBackPressed();
            } else {
                // currentPath is set before loadFolder because loadFolder lists currentPath rather
                // than the File passed in.
                this.currentFile = new File(pathapp);
                this.currentPath = pathapp;
                MainActivity.currentPath = pathapp;
                loadFolder(this.currentFile);
            }
        }
    }

    /**
     * Opens the create-folder dialog, but only while the selection bar is hidden.
     */
    @OnClick(R.id.btn_add_file)
    public void setClickAddFile() {
        if (isNormalMode) {
            DialogCreateFolder createFolderDialog = new DialogCreateFolder();
            createFolderDialog.show(getActivity());
        }
    }

    /**
     * Shows the search bar in place of both header layouts and focuses the field with the
     * keyboard.
     */
    @OnClick(R.id.btn_seach_file)
    public void setEventSearch() {
        constraintLayout_search.setVisibility(View.VISIBLE);
        relativeLayout_childent.setVisibility(View.GONE);
        relativeLayout_choise.setVisibility(View.GONE);

        editText_search.requestFocus();
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(editText_search, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Closes search: clearing the text runs filterItems with "" and so restores the full list.
     */
    @OnClick(R.id.imageView)
    public void setEventCloseSearch() {
        constraintLayout_search.setVisibility(View.GONE);
        relativeLayout_choise.setVisibility(View.GONE);
        relativeLayout_childent.setVisibility(View.VISIBLE);
        editText_search.setText("");
        AppUtils.getInstance().setKeyboardVisible(false, editText_search);
    }

    /**
     * Exit from selection mode: clears the shared paths and each row's flag, then hides the bar.
     */
    @OnClick(R.id.btn_close_ch)
    public void setEvenClose() {
        selectedPaths.clear();
        imageView_choise_all.setImageResource(R.drawable.ic_circle_white);
        selectedPaths.clear();
        isAllSelected = true;
        textView_amount.setText("Select(" + selectedPaths.size() + ")");
        // Row flags are cleared as well as paths, because the adapter draws checkboxes from the
        // flags.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                items.get(i).setSelected(false);
            }
        }
        listAdapter.notifyDataSetChanged();
        hideSelectionBar();
    }

    /**
     * Toggles between selecting every row and clearing the selection, driven by isAllSelected.
     */
    @OnClick(R.id.btn_choise_all_ch)
    public void setEventChoiseAll() {
        if (isAllSelected) {
            selectedPaths = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                // Selected paths here are built from MainActivity.currentPath plus each name,
                // while updateSelection uses each item's own path.
                selectedPaths.add(MainActivity.currentPath + "/" + items.get(i).getName());
            }
            for (int j = 0; j < items.size(); j++) {
                if (!(items.get(j).isSelected())) {
                    items.get(j).setSelected(true);
                }
            }

            imageView_choise_all.setImageResource(R.drawable.ic_circle_check);
            isAllSelected = false;
            // Count shown is items.size(), which equals the number of paths just added.
            textView_amount.setText("Select(" + items.size() + ")");

        } else {
            // Clear branch: paths, icon, toggle and row flags all go back to unselected.
            imageView_choise_all.setImageResource(R.drawable.ic_circle_white);
            selectedPaths.clear();
            isAllSelected = true;
            textView_amount.setText("Select(" + selectedPaths.size() + ")");
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                }
            }

        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the delete confirmation and broadcasts the selected paths to the delete receiver in
     * the same click.
     */
    @OnClick(R.id.rela_delete_ch)
    public void setEventDelete() {
        DialogDeleteFolder deleteFolder = new DialogDeleteFolder();
        deleteFolder.showDialog(getActivity());
        Logger.error("itemChoised", "itemChoised = " + selectedPaths.size());
        // The receiver reads the list from the "messageCreate" extra.
        sendDeleteBroadcast(selectedPaths);
    }

    /**
     * Opens the destination picker; the result arrives in onActivityResult with the same request
     * code 1103.
     */
    @OnClick(R.id.rela_movie_ch)
    public void setEventMoveItem() {
        Intent intent = new Intent(getContext(), MoveActivity.class);
        startActivityForResult(intent, 1103);
    }

    /**
     * Moves every selected path into the folder returned by the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // moveSucceeded stays true only while every entry moves, so one failure skips the success
        // toast and refresh below.
        if (resultCode == Activity.RESULT_OK && requestCode == 1103) {
            // Destination folder chosen in MoveActivity.
            String path = data.getStringExtra("path");

            File targetDir = new File(path);
            moveSucceeded = true;
            for (int i = 0; i < selectedPaths.size(); i++) {
                Logger.error("setEventDoneMove", "setEventDoneMove = " + selectedPaths.get(i));

                String sourcePath = selectedPaths.get(i);
                // Name after the last slash, used as the file's name in the destination; for
                // "/a/b.txt" it is "b.txt".
                String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);

                File file = new File(selectedPaths.get(i));
                if (file.isDirectory()) {
                    // The move call sits left of the &&, so each entry is still moved after an
                    // earlier failure; only the flag stays false.
                    moveSucceeded = FileHelper.moveFileToDir(file, targetDir) && moveSucceeded;
                } else {
                    moveSucceeded = FileHelper.moveFile(sourcePath, path, fileName) && moveSucceeded;
                }
            }
            // On success the list reloads and the selection bar closes; after any failure nothing
            // here changes.
            if (moveSucceeded) {
                Toast.makeText(getActivity(), "Move sucsess!", Toast.LENGTH_SHORT).show();
                refreshCurrent();
                hideSelectionBar();
                constraintLayout_bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hands the current selection to MainActivity for sharing.
     */
    @OnClick(R.id.rela_share_ch)
    public void share() {
        ((MainActivity) getActivity()).shareFiles(selectedPaths);
    }

    @OnClick(R.id.btn_back_childen)
    public void setClickBack() {
        getActivity().onBackPressed();
    }

    /**
     * Opens the compress dialog for the selection; on success the current folder reloads without
     * animation, so the new archive appears.
     */
    @OnClick(R.id.rela_compress_ch)
    public void compress() {
        // Second argument is 0; its meaning lies in DialogCompress.
        DialogCompress dlg = new DialogCompress(getActivity(), 0);
        dlg.setFileList(selectedPaths);
        dlg.setCompressListener(new DialogCompress.CompressListener() {
            @Override
            public void onSuccess() {
                // Cleared only around this reload and then restored, so later navigation animates
                // again.
                shouldAnimateList = false;
                loadFolder(new File(currentPath));
                shouldAnimateList = true;
                hideSelectionBar();
            }

            @Override
            public void onFailure() {
            }
        });
        dlg.show();
    }

    /**
     * Extracts only when exactly one path is selected; any other count does nothing.
     */
    @OnClick(R.id.rela_extract_ch)
    public void extract() {
        // A nested archive takes two commands, one into outputDir and one from outputDir into its
        // own output folder, both handed to MainActivity.openArchive.
        if (selectedPaths.size() == 1) {
            if (FileUtils.isNestedArchive(selectedPaths.get(0))) {
                String outputDir = FileUtils.getOutputDir(selectedPaths.get(0));
                String parentCmd = CommandBuilder.buildExtractCommand(selectedPaths.get(0), outputDir);
                String childOutputDir = FileUtils.getOutputDir(outputDir);
                String childCmd = CommandBuilder.buildExtractCommand(outputDir, childOutputDir);
                ((MainActivity) getActivity()).openArchive(parentCmd, outputDir, childCmd, childOutputDir);
            } else {
                String outputDir = FileUtils.getOutputDir(selectedPaths.get(0));
                String command = CommandBuilder.buildExtractCommand(selectedPaths.get(0), outputDir);
                extractArchive(command, outputDir);
            }
            hideSelectionBar();
        }

    }

    /**
     * Broadcasts the path list under "mMessageReceiverDeleteFolder" in the "messageCreate" extra.
     */
    private void sendDeleteBroadcast(ArrayList<String> path) {
        Intent intent = new Intent("mMessageReceiverDeleteFolder");

        intent.putExtra("messageCreate", path);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

    }

    /**
     * The dialog's choice comes back through the sortReceiver broadcast.
     */
    @OnClick(R.id.btn_sort_select)
    public void setEventSort() {
        DialogSortFolder dialogSortFolder = new DialogSortFolder();
        dialogSortFolder.show(getActivity());
    }

    /**
     * Returns the header and hides the bottom bar with a slide-down. Row flags and selectedPaths
     * stay as they are; callers clear them.
     */
    private void hideSelectionBar() {
        relativeLayout_childent.setVisibility(View.VISIBLE);
        relativeLayout_choise.setVisibility(View.GONE);
        // Animation starts before the view is set GONE, so the slide plays as the bar leaves.
        constraintLayout_bottom.startAnimation(slideDownAnim);
        constraintLayout_bottom.setVisibility(View.GONE);
        imageView_choise_all.setImageResource(R.drawable.ic_circle_white);
        isNormalMode = true;
    }

    /**
     * Rereads currentPath from disk, updates the title and shows the list or the empty view.
     */
    private void refreshCurrent() {
        String path = this.currentPath;
        Logger.error("pathh", "pathh = " + path);

        // This first rebuild uses the items from before the reload; after the reload only a
        // non-empty list is rebuilt.
        refreshView();
        // Title is the text after the last slash, e.g. "/storage/emulated/0/Music" gives "Music";
        // a trailing slash gives an empty title.
        String name = path.substring(path.lastIndexOf("/") + 1);
        textView_name_childen.setText(name);
        items = FileUtils.loadFileItems(this.currentPath);
        // With an empty reload the recycler is hidden and no rebuild follows.
        if (items.size() == 0) {
            relativeLayout_empty.setVisibility(View.VISIBLE);
            recyclerView_childen.setVisibility(View.GONE);
        } else {
            relativeLayout_empty.setVisibility(View.GONE);
            refreshView();
        }
    }

    /**
     * Only sets the flag; the adapter's static mode is updated on the next setupListViews.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }

    /**
     * Sets the list shown and keeps a separate list of the same FileItem objects as the archive
     * top level. Later changes to items therefore leave allItems untouched.
     */
    public void setItemList(ArrayList<FileItem> itemList) {
        items = itemList;
        allItems = new ArrayList<FileItem>();
        for (int i = 0; i < itemList.size(); i++) {
            allItems.add(itemList.get(i));
        }
    }

    /**
     * Archive path used as the root for select-mode navigation.
     */
    public void setRootPath(String dir_path) {
        rootPath = dir_path;
    }

    /**
     * Rebuilds the breadcrumb and list adapters and layout managers from scratch, then fills them
     * in setupListViews. Every refresh goes through here.
     */
    private void refreshView() {
        mPathListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mPathListView.setAdapter(this.pathAdapter = new PathItemAdapter(getActivity(), this));
        // Created with null data; setupListViews supplies items and the listener.
        this.listAdapter = new ListFragmentAdapter(this.getActivity(), null, null);
        recyclerView_childen.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_childen.setLayoutManager(mLayoutManager);
        setupListViews();

        // The left slide is used once per MainActivity.leftSlideNext request and then reset;
        // otherwise the list slides in from the right.
        if (shouldAnimateList) {
            if (MainActivity.leftSlideNext) {
                recyclerView_childen.startAnimation(slideInLeftAnim);
                MainActivity.leftSlideNext = false;
            } else {
                recyclerView_childen.startAnimation(slideInRightAnim);
            }
        }
    }

    /**
     * Reads the required "path" argument, sets the title and builds the first view.
     */
    private void initFromArguments() {
        this.currentPath = getArguments().getString("path");
        String path = this.currentPath;
        String folderName = path.substring(path.lastIndexOf("/") + 1);
        // A path ending in a slash has an empty last segment, so the regex takes the last word
        // after a slash instead, e.g. "/storage/emulated/0/Download/" gives "Download".
        if (folderName.equals("")) {
            folderName = this.currentPath.replaceFirst(".*/(\\w+).*", "$1");
        }
        textView_name_childen.setText(folderName);
        // A list supplied through setItemList before the view exists is kept; only a missing list
        // is read from disk.
        if (items == null) {
            this.items = FileUtils.loadFileItems(this.currentPath);
        }
        if (items.size() == 0) {
            relativeLayout_empty.setVisibility(View.VISIBLE);
        } else {
            relativeLayout_empty.setVisibility(View.GONE);
        }
        refreshView();
    }

    /**
     * Fills the views from items and currentPath, wires swipe refresh and creates the touch
     * handler the first time.
     */
    private void setupListViews() {
        pathAdapter.setPath(currentPath);
        // Scrolls to the last crumb so the deepest folder is visible.
        mPathListView.scrollToPosition(pathAdapter.getItemCount() - 1);
        if (items.size() > 0) {
            recyclerView_childen.setVisibility(View.VISIBLE);
            listAdapter.setItems(items);
            // Static flag read by the adapter; it follows whichever fragment set it last.
            ListFragmentAdapter.selectionMode = isSelectMode;
            listAdapter.setItemListener(this);
            recyclerView_childen.setAdapter(listAdapter);
            relativeLayout_empty.setVisibility(View.GONE);
        } else {
            recyclerView_childen.setVisibility(View.GONE);
            relativeLayout_empty.setVisibility(View.VISIBLE);
        }

        // setup swipe refresh
        swipeRefreshLayout_fragment.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An archive's listing has no folder on disk to reread.
                if (isSelectMode) {
                    refreshView();
                } else {
                    refreshCurrent();
                }
                // The spinner stops right after the synchronous reload.
                swipeRefreshLayout_fragment.setRefreshing(false);
            }
        });

        //setup gesture, once: onResume (attachTouchHelper in select mode) registers it
        if (touchHelper != null) return;
        // Row clicks and swipe options are resolved against items at the time of the event, not
        // when the handler is built.
        touchHelper = new RecyclerTouchListener(getActivity(), recyclerView_childen);
        // Taps on the row's choice button go to the adapter instead of opening the row.
        touchHelper.setIndependentViews(R.id.btn_choise_item)
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onRowClicked(int position) {
                        listAdapter.releaseMediaPlayer();
                        // Guards against a position past the end of items after the list has
                        // changed.
                        if (position > items.size() - 1) return;
                        // In an archive, an entry with children is opened in memory; everything
                        // else goes through openItem.
                        if (isSelectMode && items.get(position).getChildren() != null && items.get(position).getChildren().size() != 0) {
                            openChildFolder(position, items.get(position).getChildren(), items.get(position).getPath());
                        } else {
                            openItem(position, "");
                        }
                    }

                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {
                    }
                })
                .setSwipeOptionViews(R.id.btn_renamemain, R.id.btn_deltais, R.id.bg_disable)
                .setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewId, int position) {
                        // Rename and delete are done by MainActivity on the row's path.
                        if (viewId == R.id.btn_renamemain) {
                            ((MainActivity) getActivity()).renameItem(items.get(position).getPath());
                        } else if (viewId == R.id.btn_deltais) {
                            ((MainActivity) getActivity()).deleteItem(items.get(position).getPath());
                        }
                    }
                });
    }

    /**
     * Turns off the adapter's static selection mode and stops any playing audio before navigating.
     */
    public void resetAdapterState() {
        if (listAdapter != null) {
            ListFragmentAdapter.selectionMode = false;
            listAdapter.releaseMediaPlayer();
        }
    }

    /**
     * Position -1 means the path argument is used; otherwise the path comes from items and path is
     * ignored. Only a folder becomes the current path.
     */
    public void openItem(int position, String path) {
        // Saved for loadFolder, which uses it to look up the file type.
        selectedPosition = position;
        if (position == -1) {
            currentFile = new File(path);
            currentPath = path;
        } else {
            currentFile = new File(items.get(position).getPath());
            if (currentFile.isDirectory()) currentPath = currentFile.getPath();
        }
        resetAdapterState();
        loadFolder(currentFile);
    }

    /**
     * Enters a folder inside an archive without touching disk: the entry's children become items.
     */
    private void openChildFolder(int position, ArrayList<FileItem> listChildFile, String path) {
        selectedPosition = position;
        // The entry path is appended to the archive root to form the path shown in the crumbs.
        currentPath = rootPath + "/" + path;
        listAdapter.releaseMediaPlayer();
        updateItems(listChildFile);
    }

    /**
     * Opens a folder from disk or acts on a file according to the type of items at
     * selectedPosition.
     */
    private void loadFolder(File f) {
        // Empty until a branch fills it, so a return from the file branch leaves items empty.
        items = new ArrayList();
        if (f.isDirectory()) {
            // A folder leaves the select mode an archive listing browses in.
            isSelectMode = false;
            // Lists the currentPath field, which callers set before this call.
            items = FileUtils.loadFileItems(currentPath);
            refreshView();
            // A folder shows add, search and sort again after an archive listing hid them.
            imageView_add_childen.setVisibility(View.VISIBLE);
            imageView_search.setVisibility(View.VISIBLE);
            imageView_sort.setVisibility(View.VISIBLE);
            // Trailing slash removed so the title is the last folder name and not empty.
            String trimmedPath = FileHelper.trimTrailingSlash(currentPath);
            String folderName = trimmedPath.substring(trimmedPath.lastIndexOf("/") + 1);
            textView_name_childen.setText(folderName);
            MainActivity.currentPath = currentPath;
        } else {
            // The opened file; the field keeps the folder shown.
            String currentPath = f.getPath();
            if (!isSelectMode) {
                // Reloads the listing the click came from so selectedPosition indexes the same
                // row; in an archive the in-memory items are kept.
                items = FileUtils.loadFileItems(MainActivity.currentPath);
            }
            if (items.size() == 0) {
                return;
            }
            // Position past the end of the reloaded list does nothing.
            if (selectedPosition > items.size() - 1) return;
            // Type name comes from the FileItem's type enum and is matched against the case
            // strings below.
            String type = items.get(selectedPosition).getFileType().toString();
            List<String> filePathListString = new ArrayList();
            filePathListString.add(currentPath);
            // Images and videos open the media viewer with this single file; archives are listed;
            // audio falls through to the row's player; other types stop here.
            switch (type) {
                case "fileImage":
                    fileCategory = "Images";
                    if (!isFolderPicking) {
                        ((MainActivity) getActivity()).openMediaList((ArrayList) filePathListString, 0, fileCategory);
                    } else {
                        Toast.makeText(getActivity(), "Please choise folder", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case "fileVideo":
                    fileCategory = "Videos";
                    if (!isFolderPicking) {
                        ((MainActivity) getActivity()).openMediaList((ArrayList) filePathListString, 0, fileCategory);
                    } else {
                        Toast.makeText(getActivity(), "Please choise folder", Toast.LENGTH_SHORT).show();
                    }
                    return;
                case "fileAudio":
                    break;
                case "filearchive":
                    fileCategory = "Archive";
                    // An archive that FileUtils can list switches this screen into archive
                    // browsing and shows the extract prompt over the listing.
                    if (FileUtils.isArchive(currentPath)) {
                        MainActivity.currentPath = currentPath;
                        // Browses the entries as MainActivity.openArchiveList does.
                        setSelectMode(true);
                        setRootPath(currentPath);
                        showDirectory(currentPath);

                        showExtractMessage(currentPath);
                        return;
                    }
                    break;
                // Other types take no action.
                default:
                    return;
            }
            // audio files, and archives that cannot be listed, are handed to their row
            RecyclerView.ViewHolder viewHolder = recyclerView_childen.findViewHolderForAdapterPosition(selectedPosition);
            if (viewHolder != null && viewHolder instanceof ListFragmentAdapter.ViewHolder) {
                ((ListFragmentAdapter.ViewHolder) viewHolder).togglePlay(selectedPosition);
            }
        }
    }

    /**
     * Starts an asynchronous listing of the archive and hides the add, search and sort buttons,
     * which do not apply inside an archive.
     */
    public void showDirectory(String archivePath) {
        currentFile = new File(archivePath);

        // Listing output is read later from value.dat by loadArchiveEntries.
        String command = CommandBuilder.buildListCommand(archivePath);
        loadArchiveEntries(command, archivePath);
        imageView_add_childen.setVisibility(View.GONE);
        imageView_search.setVisibility(View.GONE);
        imageView_sort.setVisibility(View.GONE);
        // Row choice buttons are hidden in an archive.
        listAdapter.setChoiceHidden(true);
    }

    /**
     * Runs the 7-Zip list command on the io scheduler and, on the main thread, reads the JSON it
     * leaves in value.dat into the list.
     */
    @SuppressLint({"CheckResult"})
    private void loadArchiveEntries(String command, String path) {
        // Progress stays up until one of the two consumers hides it.
        showProgress();
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Blocking native call, which is why it runs on Schedulers.io(); its return code
                // is only logged.
                int result = P7ZipApi.executeCommand(command);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleResult((Integer) o);
            }

            // Any exception thrown here, from reading the file or parsing, goes to the error
            // consumer below.
            public void handleResult(Integer result) throws Exception {
                Log.e(logTag, "list accept: " + result);

                // Listing file in the app's external files folder on shared storage.
                String filePath = Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/files/value.dat";
                File file = new File(filePath);
                FileReader fileReader = new FileReader(file);
                BufferedReader reader = new BufferedReader(fileReader);
                String line;
                StringBuilder content = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // Each line keeps only letters, the listed marks and the character range from
                    // '/' to '_', which covers digits, capitals, ':' and the backslash. Spaces are
                    // dropped, and lines are joined with no separator.
                    content.append(line.replaceAll("[^\\p{L}.,&?|/-_+=!~;:{}\"]", ""));
                    Log.e(logTag, "accept: " + line.replaceAll("[^\\p{L}.,&?|/-_+=!~;:{}\"]", ""));
                }
                reader.close();
                // Parsed as a JSON array of FileEntry objects.
                List<FileEntry> entries = new com.google.gson.Gson().fromJson(content.toString(),
                        new com.google.gson.reflect.TypeToken<List<FileEntry>>() {
                }.getType());
                ArrayList<FileItem> files = new ArrayList<>();
                // Each entry becomes a FileItem, which can carry nested children for
                // openChildFolder.
                for (int i = 0; i < entries.size(); i++) {
                    files.add(entries.get(i).toFileItem());
                }
                // Sorted with the saved sort order before being shown.
                files = FileUtils.sortFileItems(files);
                // hide dialog
                hideProgress();

                // The entries become the top level that select mode's breadcrumbs go back to.
                setItemList(files);
                // Forces the adapter into archive mode before the items are drawn.
                ListFragmentAdapter.selectionMode = true;
                listAdapter.setItems(files);
                // An archive opened from the main screen started from an empty list.
                recyclerView_childen.setAdapter(listAdapter);
                recyclerView_childen.setVisibility(View.VISIBLE);
                relativeLayout_empty.setVisibility(View.GONE);
                // Crumbs now start from the archive path, as onClick's select-mode branch expects.
                pathAdapter.setPath(path);
                pathAdapter.notifyDataSetChanged();
                Log.e(logTag, "accept: " + path);
            }
        }, new Consumer<Throwable>() {
            // Error path for any exception raised while reading or parsing the listing.
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A listing that cannot be read (value.dat missing or not a JSON list) ends the
                // progress and says so.
                hideProgress();
                Toast.makeText(getActivity(), getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a child list from an archive; an empty list, or a selectedPosition past its end,
     * leaves the view unchanged.
     */
    private void updateItems(ArrayList<FileItem> listFiles) {
        items = listFiles;
        // Rebuild and title update are skipped when the new list is empty.
        if (items.size() != 0 && selectedPosition <= items.size() - 1) {
            refreshView();
            String trimmedPath = FileHelper.trimTrailingSlash(currentPath);
            String name = trimmedPath.substring(trimmedPath.lastIndexOf("/") + 1);
            textView_name_childen.setText(name);
        }
    }

    /**
     * Rebuilds selectedPaths from the items whose flag is set; the argument is not read.
     */
    private void updateSelection(String item) {
        // A new list replaces the shared one, so references held elsewhere to the old list no
        // longer change.
        selectedPaths = new ArrayList<>();
        Logger.error("mCurFileInfoList", "mCurFileInfoListhao = " + items.size());
        // Unselected rows are skipped, so only flagged items are added.
        for (int i = 0; i < items.size(); i++) {
            if (!(items.get(i).isSelected())) continue;
            {
                selectedPaths.add(items.get(i).getPath());

                // Extract is enabled only when the first selected path's extension is "zip",
                // case-insensitive: "a.ZIP" enables it and "b.rar" disables it. Later selections
                // redo the check on that same first path.
                if (selectedPaths.get(0)
                        .substring(selectedPaths.get(0).lastIndexOf(".") + 1).toLowerCase().equals("zip")) {
                    imageView_extract.setImageResource(R.drawable.ic_unzip);
                    textView_extract.setTextColor(getResources().getColor(R.color.color_white));
                    relativeLayout_extract.setEnabled(true);
                } else {
                    imageView_extract.setImageResource(R.drawable.ic_unzip);
                    textView_extract.setTextColor(getResources().getColor(R.color.color_disable));
                    relativeLayout_extract.setEnabled(false);
                }
            }
        }
        // An empty selection closes the bar.
        if (selectedPaths.size() == 0) {
            hideSelectionBar();
        }
        int selectedCount = selectedPaths.size();

        // Choose-all shows checked only when every row is selected, e.g. 3 of 3, and shows empty
        // for 2 of 3.
        if (items.size() > selectedCount) {
            imageView_choise_all.setImageResource(R.drawable.ic_circle_white);
        }
        if (items.size() == selectedCount) {
            imageView_choise_all.setImageResource(R.drawable.ic_circle_check);
        }
        textView_amount.setText("Select(" + selectedCount + ")");
    }

    /**
     * On return to this screen, an archive shows its extract prompt again, while a folder clears
     * any selection and reattaches the touch handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Archive mode re-hides the folder-only buttons, since the adapter and views may have been
        // rebuilt.
        if (isSelectMode) {
            showExtractMessage(MainActivity.currentPath);
            imageView_add_childen.setVisibility(View.GONE);
            imageView_search.setVisibility(View.GONE);
            imageView_sort.setVisibility(View.GONE);
            listAdapter.setChoiceHidden(true);
        } else {
            // Removing first keeps a single registration of the same listener across repeated
            // resumes.
            recyclerView_childen.removeOnItemTouchListener(touchHelper);
            recyclerView_childen.addOnItemTouchListener(touchHelper);
            // selectedPaths is null until a selection has been made.
            if (selectedPaths != null) {
                selectedPaths.clear();
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelected()) {
                    items.get(i).setSelected(false);
                }
            }
            listAdapter.notifyDataSetChanged();
            hideSelectionBar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * isActive goes false only when the fragment is destroyed, not when its view is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    /**
     * Releases the touch handler and the five receivers registered in loadData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the handler that onResume or attachTouchHelper added.
        recyclerView_childen.removeOnItemTouchListener(touchHelper);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectItemReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectAllReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sortReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(extractReceiver);
    }

    /**
     * Shows the extract prompt for the given archive path.
     */
    private void showExtractMessage(String fileName) {
        DialogMessageExtract dialogMessageExtract = new DialogMessageExtract();
        dialogMessageExtract.showDialog(getActivity(), fileName);
    }

    /**
     * Through the main screen's extract: on a nonzero result the output folder is deleted and a
     * password is asked for, and the retry extracts the same archive.
     */
    public void extractArchive(String command, String outputDir) {
        ((MainActivity) hostActivity).extractArchive(selectedPaths.get(0), command, outputDir, () -> {
            // Extracting from the main screen's archive list closed this fragment; the main
            // list reloads instead.
            if (!isAdded()) {
                ((MainActivity) hostActivity).refreshFileList();
                return;
            }
            // Reload after extraction runs without animation so the new output folder appears in
            // place.
            shouldAnimateList = false;
            String path = currentPath;
            loadFolder(new File(path));
            shouldAnimateList = true;
        });
    }

    /**
     * Reattaches the same touchHelper instance created by the first setupListViews call.
     */
    public void attachTouchHelper() {
        // Adds the listener without removing it first, so it is meant for the case where onResume
        // skipped registration.
        recyclerView_childen.addOnItemTouchListener(touchHelper);
    }
}
