/*
 * Shows the app folder on external storage as a selectable list and routes every file action from
 * it. State is shared through public statics: currentPath tracks the folder on screen,
 * selectedPaths mirrors the rows' selection flags, and screenMode and folderDepth tell other code
 * whether a folder fragment is showing. Local broadcasts from dialogs and rows call back into
 * refreshFileList or updateSelection. Extraction runs 7-Zip commands off the main thread through
 * RxJava and finishes on it. Folders, archives and settings open as fragments added over the
 * content view, and onBackPressed walks up from those fragments and pops them.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.ListMainAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseActivity;
import com.cytaro.zipfileextract.zipfilecompressor.command.CommandBuilder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogAlertExtract;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogCompress;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogCreateFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogDeleteFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogExstract;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogPasswordCompress;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogRenameFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogSortFolder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileType;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenItemFragment;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.SettingFragment;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppUtils;
import com.hzy.libp7zip.P7ZipApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app folder's list. Folders and archives open in a ChildenItemFragment laid over the whole
 * screen; Back walks such a fragment up to the app folder, then closes it.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The folder on screen, read by other screens. It is reset to the app folder by initData and
     * whenever a fragment closes.
     */
    public static String currentPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag;
    /**
     * updateSelection replaces this with a new list each time, so a reference taken earlier keeps
     * the old selection.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Of these, only leftSlideNext is written here, by onBackPressed just before it opens a parent
     * folder.
     */
    public static boolean disableFiles, disableSelected, disableMedia, leftSlideNext;
    /**
     * 1 while the main list is on top; folderDepth is 2 while a ChildenItemFragment is.
     */
    public static int screenMode = 1, folderDepth = 1;

    @BindView(R.id.recyclerView_listData) RecyclerView recyclerView_listData;
    @BindView(R.id.txt_extract) TextView textView_exstract;
    @BindView(R.id.txt_compress) TextView textView_compress;
    @BindView(R.id.btn_extract) ImageView imageView_extract;
    @BindView(R.id.rela_empty) RelativeLayout relativeLayout_empty;
    @BindView(R.id.rippleView) RelativeLayout rlCreateFolder;
    @BindView(R.id.relativeLayout) RelativeLayout relativeLayout;
    @BindView(R.id.rela_choice) RelativeLayout rlChoice;
    @BindView(R.id.rela_bottom) ConstraintLayout constraintLayout_bottom;
    @BindView(R.id.txt_createFolder) TextView textView_create;
    @BindView(R.id.img1) ImageView imageView_folder;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.btn_close) ImageView imageView_close;
    @BindView(R.id.btn_seach) ImageView imageView_search;
    @BindView(R.id.txt_amount) TextView textView_amount;
    @BindView(R.id.btn_choise_all) ImageView imageView_choise_all;
    @BindView(R.id.rela_extract) RelativeLayout relativeLayout_extract;
    @BindView(R.id.rela_compress) RelativeLayout relativeLayout_compress;
    @BindView(R.id.rela_movie) RelativeLayout relativeLayout_movvie;
    @BindView(R.id.rela_delete) RelativeLayout relativeLayout_delete;
    @BindView(R.id.rela_share) RelativeLayout relativeLayout_share;
    @BindView(R.id.btn_more) ImageView imageView_sort;
    @BindView(R.id.btn_settings) ImageView imageView_settings;
    @BindView(R.id.edt_search_main) EditText editText_search;
    @BindView(R.id.btn_back_search_main) ImageView imageView_back;
    @BindView(R.id.btn_close_search) ImageView imageView_close_search;
    @BindView(R.id.layout_search_main) ConstraintLayout constraintLayout_search;
    @BindView(R.id.btn_compress) ImageView imageView_compress;

    /**
     * The fixed top of navigation: onBackPressed never walks above it, and currentPath returns to
     * it when a fragment closes.
     */
    private final String rootPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag;
    private ListMainAdapter listAdapter;
    private ArrayList<FileItem> fileItems = new ArrayList<>();

    /**
     * Registered in initData and unregistered in onDestroy, like the other two receivers.
     */
    private BroadcastReceiver createFolderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFileList();
        }
    };
    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Saves the broadcast's sort field and direction first, then reloads the list.
            FileHelper.saveSortOrder(intent.getStringExtra("sortbytype"), intent.getStringExtra("order"));
            refreshFileList();
        }
    };
    /**
     * A row check sends an empty message; DialogDeleteFolder sends one after deleting.
     */
    private BroadcastReceiver choiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Senders must include messageCreate. An empty value only recounts the selection; any
            // other value reloads the folder.
            if (intent.getStringExtra("messageCreate").isEmpty()) {
                updateSelection();
            } else {
                refreshFileList();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onInflateError() {

    }

    @Override
    public void foundView(View view) {
        listAdapter = new ListMainAdapter(this, this, null);
        recyclerView_listData.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView_listData.setAdapter(listAdapter);
    }

    @Override
    public void initData() {
        // Resets the shared statics, which may still hold values left by an earlier MainActivity
        // instance.
        currentPath = rootPath;
        screenMode = 1;
        folderDepth = 1;
        // Creates the app folder on first run so there is a folder to list.
        new File(rootPath).mkdirs();
        LocalBroadcastManager.getInstance(this).registerReceiver(createFolderReceiver, new IntentFilter("mMessageReceiverCreateFolder"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sortReceiver, new IntentFilter("mMessageReceiverSort"));
        LocalBroadcastManager.getInstance(this).registerReceiver(choiceReceiver, new IntentFilter("mMessageReceiverChoiseItem"));
        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters the last loaded items by case-insensitive substring; for example "PDF"
                // matches "report.pdf", and an empty query keeps every item.
                ArrayList<FileItem> found = new ArrayList<>();
                for (FileItem item : fileItems) {
                    if (item.getName().toLowerCase().contains(s.toString().toLowerCase())) {
                        found.add(item);
                    }
                }
                // Only the adapter's list changes; fileItems keeps the whole folder, so selection
                // counts still cover every item.
                listAdapter.updateDataList(found);
            }
        });
        refreshFileList();
    }

    /**
     * Reloads currentPath; the new items are unselected, so the selection bar closes.
     */
    public void refreshFileList() {
        // fileItems is replaced by fresh items, and updateSelection below recounts from their
        // flags.
        fileItems = FileUtils.loadFileItems(currentPath);
        listAdapter.updateDataList(fileItems);
        relativeLayout_empty.setVisibility(fileItems.size() == 0 ? View.VISIBLE : View.GONE);
        updateSelection();
    }

    /**
     * Rebuilds selectedPaths from the rows' flags and shows the selection bars while any is set.
     * Extract is enabled for a single selected archive.
     */
    private void updateSelection() {
        // Rebuilt from scratch so deselected or removed items drop out; the order follows
        // fileItems.
        selectedPaths = new ArrayList<>();
        for (FileItem item : fileItems) {
            if (item.isSelected()) {
                selectedPaths.add(item.getPath());
            }
        }
        int count = selectedPaths.size();
        textView_amount.setText("Select(" + count + ")");
        // The select-all icon is checked only when every loaded item is selected, for example 3 of
        // 3.
        imageView_choise_all.setImageResource(count == fileItems.size() ? R.drawable.ic_circle_check : R.drawable.ic_circle_white);
        rlChoice.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        constraintLayout_bottom.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // For example, one selected path that FileUtils.isArchive accepts enables Extract, while
        // two selected archives disable it and grey its label.
        boolean extractable = count == 1 && FileUtils.isArchive(selectedPaths.get(0));
        relativeLayout_extract.setEnabled(extractable);
        textView_exstract.setTextColor(getResources().getColor(extractable ? R.color.color_white : R.color.color_disable));
    }

    /**
     * The row's tag is its FileItem.
     */
    @Override
    public void onClick(View view) {
        FileItem item = (FileItem) view.getTag();
        switch (item.getFileType()) {
            case folderFull:
            case folderEmpty:
                openChild(new ChildenItemFragment(), item.getPath());
                break;
            case fileImage:
            case fileVideo:
                // Collects every loaded item of the same type, so the preview can page through
                // them starting at the tapped item's index.
                ArrayList<String> paths = new ArrayList<>();
                for (FileItem other : fileItems) {
                    if (other.getFileType() == item.getFileType()) {
                        paths.add(other.getPath());
                    }
                }
                openMediaList(paths, paths.indexOf(item.getPath()), item.getFileType() == FileType.fileImage ? "Images" : "Videos");
                break;
            case fileAudio:
                // Audio plays inline: the row's own view holder toggles playback at its adapter
                // position.
                RecyclerView.ViewHolder holder = recyclerView_listData.getChildViewHolder(view);
                ((ListMainAdapter.ViewHolder) holder).togglePlayback(holder.getAdapterPosition());
                break;
            case filearchive:
                // The path is checked again, since the row's file type alone does not open an
                // archive.
                if (FileUtils.isArchive(item.getPath())) {
                    openArchiveList(item.getPath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the archive in a select-mode ChildenItemFragment, which lists its entry tree and offers
     * to extract it.
     */
    private void openArchiveList(String archivePath) {
        ChildenItemFragment fragment = new ChildenItemFragment();
        fragment.setSelectMode(true);
        fragment.setRootPath(archivePath);
        // Starts empty; showDirectory fills it with the archive's entries.
        fragment.setItemList(new ArrayList<>());
        openChild(fragment, archivePath);
        // In select mode the fragment does not attach its row touch listener itself.
        getSupportFragmentManager().executePendingTransactions();
        fragment.attachTouchHelper();
        fragment.showDirectory(archivePath);
    }

    private void openChild(ChildenItemFragment fragment, String path) {
        // Set before the fragment is shown, so onBackPressed and other screens already see the new
        // folder.
        currentPath = path;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Fragments go into the content view, drawn over the whole layout.
     */
    private void showFragment(Fragment fragment) {
        // Stops audio from the main list before the list is covered.
        listAdapter.releasePlayer();
        // Adding rather than replacing keeps the main list underneath, and the back stack entry
        // lets popBackStackImmediate remove the fragment.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    /**
     * Called by ChildenItemFragment once its list is loaded.
     */
    public void updateToolbar() {
        screenMode = 2;
        folderDepth = 2;
    }

    /**
     * Runs the outer and the inner extract of a nested archive (e.g. .tar.gz), then removes the
     * intermediate folder, and a partial result on failure.
     */
    @SuppressLint("CheckResult")
    public void openArchive(String parentCmd, String parentOutputDir, String childCmd, String childOutputDir) {
        showProgress();
        Observable.fromCallable(() -> {
            // The inner command runs only if the outer one returned 0, so result holds the first
            // nonzero code.
            int result = P7ZipApi.executeCommand(parentCmd);
            if (result == 0) {
                result = P7ZipApi.executeCommand(childCmd);
            }
            // The intermediate folder from the outer pass is removed whether or not the inner pass
            // succeeded.
            FileUtils.deleteFile(new File(parentOutputDir));
            if (result != 0) {
                // On failure the inner output is removed too, so no partial extract stays behind.
                FileUtils.deleteFile(new File(childOutputDir));
            }
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            hideProgress();
            refreshFileList();
            // While a fragment is showing, the reStartApp broadcast is sent in addition to the
            // reload of the main list.
            if (screenMode != 1) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reStartApp"));
            }
        });
    }

    /**
     * Runs an extract of archive behind the progress dialog, for this screen and its folder screen.
     * On a nonzero result the output folder is deleted and a password is asked for; the retry
     * extracts the same archive with it, and a wrong one asks again.
     */
    @SuppressLint("CheckResult")
    public void extractArchive(String archive, String command, String outputDir, Runnable onSuccess) {
        showProgress();
        Observable.fromCallable(() -> P7ZipApi.executeCommand(command)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            hideProgress();
            // 0 is 7-Zip's success code; any other value is handled as a failed or
            // password-protected extract.
            if (result == 0) {
                onSuccess.run();
                return;
            }
            // Removes what the failed attempt wrote before asking for a password, so the retry
            // starts from an empty output folder.
            FileUtils.deleteFile(new File(outputDir));
            DialogExstract dialogExstract = new DialogExstract();
            dialogExstract.setListener(new DialogPasswordCompress.PasswordCallback() {
                @Override
                public void onConfirm(String password) {
                    // The retry recurses with a password command for the same archive and output.
                    // A wrong password fails again and reopens this dialog, and Cancel ends the
                    // chain.
                    extractArchive(archive, CommandBuilder.buildPasswordCommand(archive, outputDir, password), outputDir, onSuccess);
                }

                @Override
                public void onCancel() {

                }
            });
            dialogExstract.showDialog(this);
        });
    }

    public void renameItem(String path) {
        new DialogRenameFolder().show(this, path);
    }

    public void deleteItem(String path) {
        deletePaths(new ArrayList<>(Arrays.asList(path)));
    }

    /**
     * The dialog must be registered before the paths are broadcast to it.
     */
    private void deletePaths(ArrayList<String> paths) {
        // Shown first because sendBroadcast delivers only to receivers registered at that moment;
        // LocalBroadcastManager queues nothing for later ones.
        new DialogDeleteFolder().showDialog(this);
        Intent intent = new Intent("mMessageReceiverDeleteFolder");
        intent.putStringArrayListExtra("messageCreate", paths);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void openMediaList(ArrayList<String> paths, int position, String keyEvent) {
        Intent intent = new Intent(this, PreViewImageActivity.class);
        intent.putStringArrayListExtra("listpath", paths);
        intent.putExtra("pos", position);
        intent.putExtra("KeyEvent", keyEvent);
        startActivity(intent);
    }

    @OnClick(R.id.rippleView)
    public void createNewFolder() {
        new DialogCreateFolder().show(this);
    }

    @OnClick(R.id.fab)
    public void setSelectFolder() {
        startActivity(new Intent(this, SelectActivity.class));
    }

    @OnClick(R.id.btn_close)
    public void setClode() {
        // Clears every flag, then redraws the rows and hides the selection bars through
        // updateSelection.
        for (FileItem item : fileItems) {
            item.setSelected(false);
        }
        listAdapter.notifyDataSetChanged();
        updateSelection();
    }

    @OnClick(R.id.btn_choise_all)
    public void setChoiseAll() {
        // Selects all unless everything is already selected. For example, with 2 of 5 selected all
        // 5 become selected, and with 5 of 5 selected all are cleared.
        boolean select = selectedPaths.size() < fileItems.size();
        for (FileItem item : fileItems) {
            item.setSelected(select);
        }
        listAdapter.notifyDataSetChanged();
        updateSelection();
    }

    @OnClick(R.id.btn_seach)
    public void setEventSearch() {
        constraintLayout_search.setVisibility(View.VISIBLE);
        // The selection bar is hidden while searching, and setEventBack restores it.
        rlChoice.setVisibility(View.GONE);
        editText_search.requestFocus();
        AppUtils.getInstance().setKeyboardVisible(true, editText_search);
    }

    @OnClick(R.id.btn_back_search_main)
    public void setEventBack() {
        // Clearing the text runs the watcher with an empty query, which restores the full list.
        editText_search.setText("");
        AppUtils.getInstance().setKeyboardVisible(false, editText_search);
        constraintLayout_search.setVisibility(View.GONE);
        // Shows the selection bars again if any item is still selected.
        updateSelection();
    }

    @OnClick(R.id.btn_close_search)
    public void setEventCloseSearch() {
        editText_search.setText("");
    }

    /**
     * A nested archive takes two passes; any other goes through the extract confirmation.
     */
    @OnClick(R.id.rela_extract)
    public void setClickExtract() {
        String archive = selectedPaths.get(0);
        // A nested archive needs two passes: the outer pass extracts into getOutputDir(archive),
        // and the inner pass extracts that result into getOutputDir of that folder.
        if (FileUtils.isNestedArchive(archive)) {
            String parentOutputDir = FileUtils.getOutputDir(archive);
            String childOutputDir = FileUtils.getOutputDir(parentOutputDir);
            openArchive(CommandBuilder.buildExtractCommand(archive, parentOutputDir), parentOutputDir,
                    CommandBuilder.buildExtractCommand(parentOutputDir, childOutputDir), childOutputDir);
            return;
        }
        // Other archives go through DialogAlertExtract with the current selection, and its success
        // only shows a toast here.
        new DialogAlertExtract(this, selectedPaths, new DialogAlertExtract.ExtractListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, "Extracted successfully", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    @OnClick(R.id.rela_compress)
    public void setClickCompress() {
        DialogCompress dialog = new DialogCompress(this, 0);
        dialog.setFileList(selectedPaths);
        dialog.setCompressListener(new DialogCompress.CompressListener() {
            @Override
            public void onSuccess() {
                // Reloads so the new archive appears and the selection bars close.
                refreshFileList();
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "Compress failed!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * MoveActivity greys out selectedPaths and returns the destination folder.
     */
    @OnClick(R.id.rela_movie)
    public void setClickMovie() {
        // 1103 is the request code that onActivityResult matches.
        startActivityForResult(new Intent(this, MoveActivity.class), 1103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1103 && resultCode == RESULT_OK) {
            // Folders move as a whole through moveFileToDir, and files keep their names in the
            // destination folder.
            String path = data.getStringExtra("path");
            for (String selected : selectedPaths) {
                File file = new File(selected);
                if (file.isDirectory()) {
                    FileHelper.moveFileToDir(file, new File(path));
                } else {
                    FileHelper.moveFile(selected, path, file.getName());
                }
            }
            refreshFileList();
        }
    }

    @OnClick(R.id.rela_delete)
    public void setClickDelete() {
        deletePaths(selectedPaths);
    }

    @OnClick(R.id.rela_share)
    public void setClickShare() {
        shareFiles(selectedPaths);
    }

    /**
     * Offers the files to the app the user picks; the main screen and the folder screen share through it.
     */
    public void shareFiles(ArrayList<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(Uri.fromFile(new File(path)));
        }
        // One path uses ACTION_SEND with a single stream, and any other count uses
        // ACTION_SEND_MULTIPLE with a list; for example, 3 paths give a list of 3.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // The wildcard type lets any receiving app appear, whatever mix of files is shared.
        intent.setType("*/*");
        startActivity(Intent.createChooser(intent, null));
    }

    @OnClick(R.id.btn_more)
    public void setSortFolder() {
        new DialogSortFolder().show(this);
    }

    @OnClick(R.id.btn_settings)
    public void setEventSetting() {
        showFragment(new SettingFragment());
    }

    /**
     * In a folder below the app folder Back opens the parent, sliding in from the left; otherwise
     * the fragment on top closes and the main list reloads.
     */
    @Override
    public void onBackPressed() {
        // The top fragment in the content view, or null when only the main list is showing.
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (top == null) {
            super.onBackPressed();
            return;
        }
        // For example, at rootPath/A/B the parent rootPath/A opens inside the same fragment, while
        // at rootPath/A the parent is rootPath, so the fragment is popped instead.
        String parent = new File(currentPath).getParent();
        if (top instanceof ChildenItemFragment && currentPath.startsWith(rootPath + "/") && !parent.equals(rootPath)) {
            leftSlideNext = true;
            currentPath = parent;
            ((ChildenItemFragment) top).openItem(-1, parent);
            return;
        }
        // Pops just the top entry, then restores the root statics and reloads, since files may
        // have changed while the list was covered.
        getSupportFragmentManager().popBackStackImmediate();
        currentPath = rootPath;
        screenMode = 1;
        folderDepth = 1;
        refreshFileList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playing audio before the receivers are dropped.
        listAdapter.releasePlayer();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(createFolderReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sortReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(choiceReceiver);
    }
}
