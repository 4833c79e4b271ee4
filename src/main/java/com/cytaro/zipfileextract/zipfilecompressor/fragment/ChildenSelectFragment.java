/*
 * Shows one kind of file (images, videos, audio, APKs, downloads, documents or a storage folder)
 * in a list whose rows can be opened, checked and passed to a compress dialog. loadData takes the
 * paths and the kind from the fragment arguments, fills parallel lists of row items and paths, and
 * builds the adapter. For documents, a background task scans external storage instead. One local
 * broadcast rebuilds the list for the current kind, and another recounts checked rows and shows or
 * hides the selection bar. Row taps and swipe buttons index the static path list, so it must keep
 * the same order as the rows.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.nikhilpanju.recyclerviewenhanced.RecyclerTouchListener;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.SelectFragmentAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseFragment;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogCompress;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.drive.mime.IconHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.mime.MimeStorage;
import com.cytaro.zipfileextract.zipfilecompressor.model.ListItem;
import com.cytaro.zipfileextract.zipfilecompressor.model.SelectableItem;
import com.cytaro.zipfileextract.zipfilecompressor.utils.FileTypeChecker;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.PreViewImageActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SelectActivity;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * onClick and onItemChecked are empty. Clicks arrive through the Butter Knife bindings and the row
 * touch listener, and selection changes are handled by the "setItemChoise" receiver.
 */
public class ChildenSelectFragment extends BaseFragment implements
        View.OnClickListener, SelectFragmentAdapter.ItemCheckListener {
    /**
     * Static, so it is shared by every instance and read back inside the receivers. loadArguments
     * sets it from the "KeyEvent" argument. The values "Images", "Audios", "Videos", "Apk",
     * "Download", "Document", "Storage" and "Sdcard" each pick a branch in the tap handler or the
     * reload receiver.
     */
    public static String fileType = "";
    /**
     * True from loadData until onDestroyView().
     */
    public static boolean isActive;
    @BindView(R.id.recyclerView_select) RecyclerView recyclerView_select;
    @BindView(R.id.btn_choise_all_ch) ImageView imageView_choise_all;
    @BindView(R.id.btn_back_select_ch) ImageView imageView_back;
    @BindView(R.id.rela_compress_sl) RelativeLayout relativeLayout_bottom;
    @BindView(R.id.txt_name_sl) TextView textView_nameSl;
    @BindView(R.id.txt_select_ch) TextView textView_select;
    @BindView(R.id.fragment_storage_path) RecyclerView mPathListView;
    @BindView(R.id.rela_empty_sl) RelativeLayout relativeLayout_empty;
    /**
     * Row items for the adapter, one per path, kept in the same order as pathList so that a
     * position names the same file in both.
     */
    private ArrayList<SelectableItem> itemList;
    private SelectFragmentAdapter adapter;

    /**
     * True while the selection bar is shown. selectionReceiver sets it on the first check and
     * clears it when no row is checked; setEventChoiseAll always resets it to false.
     */
    private boolean isSelectMode = false;
    /**
     * True means the next tap on the select-all button checks every row. False means the next tap
     * unchecks them all and hides the bar.
     */
    private boolean isSelectAll = true;
    /**
     * Paths of the checked rows, handed to the preview screen and to the compress dialog. It is
     * rebuilt from the rows' checked flags on each selection broadcast.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Replaced on every setupAdapter call, so the field always holds the listener currently
     * attached. That is what lets onPause and onDestroy remove it by reference.
     */
    private RecyclerTouchListener itemTouchListener;
    /**
     * Played on the bottom bar only when select mode starts.
     */
    private Animation slideAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_childen_select;
    }

    /**
     * Both receivers registered here are unregistered together in onDestroy(). Keep the pair in step.
     */
    @Override
    public void loadData() {
        //dang ki Receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                selectionReceiver,
                new IntentFilter("setItemChoise"));

        // typeChangeReceiver is registered under two actions, so either broadcast triggers a full
        // reload of the current kind.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                typeChangeReceiver,
                new IntentFilter("reStartApp"));
        // DialogDeleteFolder announces a finished delete on this action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                typeChangeReceiver,
                new IntentFilter("mMessageReceiverChoiseItem"));

        // Fresh lists on every loadData. pathList is then replaced by the argument list in
        // loadArguments, so the size logged there before the replacement is 0.
        pathList = new ArrayList<String>();
        itemList = new ArrayList<SelectableItem>();
        selectedPaths = new ArrayList<String>();

        slideAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.animation_traslate_up);

        isActive=true;
        // Must run after the lists above exist, because it appends to itemList. It ends by
        // building the adapter, so the title set next already shows the kind read from the
        // arguments.
        loadArguments();
        textView_nameSl.setText(fileType);

    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void onClick(View view) {
    }
    @OnClick(R.id.btn_back_select_ch)
    public void setEventBack(){
        getActivity().onBackPressed();
    }

    /**
     * Toggles between checking every row and clearing all checks, as chosen by isSelectAll. The
     * checked flags live on the row items, and the adapter redraws from them. Example: with 4 rows
     * and isSelectAll true, selectedPaths becomes the 4 paths, the label reads "Select(4)", and
     * the next tap takes the clearing branch.
     */
    @OnClick(R.id.btn_choise_all_ch)
    public void setEventChoiseAll(){
        isSelectMode=false;
        if (isSelectAll) {
            selectedPaths = new ArrayList<String>();
            for (int i = 0; i < itemList.size(); i++) {
                selectedPaths.add(itemList.get(i).getPath());
                itemList.get(i).setChecked(true);
            }
            if (selectedPaths.size() > 1) {
                Logger.error("listPathClickItem","listPathClickItem = "+ selectedPaths.get(1).toString());
            }
            imageView_choise_all.setImageResource(R.drawable.ic_circle_check);
            isSelectAll = false;

            textView_select.setText("Select(" + itemList.size() + ")");

        } else {
            // Clearing also hides the select-all button, the count and the compress bar and shows
            // the title again, which leaves select mode.
            imageView_choise_all.setImageResource(R.drawable.ic_circle_white);
            selectedPaths.clear();
            isSelectAll = true;

            textView_select.setText("Select(" + selectedPaths.size() + ")");

            for (int i = 0; i < itemList.size(); i++) {
                itemList.get(i).setChecked(false);
            }
            imageView_choise_all.setVisibility(View.INVISIBLE);
            textView_select.setVisibility(View.INVISIBLE);
            relativeLayout_bottom.setVisibility(View.GONE);
            textView_nameSl.setVisibility(View.VISIBLE);
        }

        // Needed because only the model flags changed; without it the visible rows keep their old
        // check state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same itemTouchListener field is passed to removeOnItemTouchListener(...) in onPause().
        recyclerView_select.addOnItemTouchListener(itemTouchListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView_select.removeOnItemTouchListener(itemTouchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView_select.removeOnItemTouchListener(itemTouchListener);
        // Unregistering a receiver drops every filter it was registered with, so these two calls
        // cover all three registrations in loadData.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectionReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(typeChangeReceiver);
    }

    private void loadArguments() {

        Logger.debug("AAAAA", "listPath: " + pathList.size());
        // The argument list becomes the shared static pathList, so taps index straight into it.
        // The arguments must carry "listPath" and "KeyEvent": if either is missing, getArguments
        // returns null for it and the size or equals call below throws.
        pathList = getArguments().getStringArrayList("listPath");
        fileType = getArguments().getString("KeyEvent");

        for (int i = 0; i < pathList.size(); i++) {
            itemList.add(new SelectableItem(pathList.get(i).toString()));
        }
        // For documents the rows from the arguments are discarded and refilled by the scan.
        // onPostExecute runs on the main thread only after this method returns, so progressDialog
        // is assigned before it is dismissed, even though the scan starts first.
        if (fileType.equals("Document")) {
            if (itemList != null) {
                itemList.clear();
            }
            fileInfoList = new CopyOnWriteArrayList<>();
            startFileScan();
            progressDialog = ProgressDialog.show(getActivity(), "", "Loading. Please wait...", true);
        }

        // Built at once with whatever itemList holds. For documents that is empty here, so the
        // empty view shows until the scan finds files.
        setupAdapter();

    }

    private void setupAdapter() {

        adapter = new SelectFragmentAdapter(getActivity(), null, null);
        recyclerView_select.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView_select.setLayoutManager(layoutManager);
        adapter.setFiles(itemList, fileType);
        // register listener
        adapter.setItemCheckListener(this);
        recyclerView_select.setAdapter(adapter);
        // The empty view reflects itemList only at build time. A later document scan hides it when
        // it finds files.
        if (itemList.size() == 0) {
            relativeLayout_empty.setVisibility(View.VISIBLE);
        } else {
            relativeLayout_empty.setVisibility(View.INVISIBLE);
        }
        // The list keeps one touch listener: the old one goes, and the new one is added at once
        // while the screen is resumed (else by onResume).
        recyclerView_select.removeOnItemTouchListener(itemTouchListener);
        itemTouchListener = new RecyclerTouchListener(getActivity(), recyclerView_select);
        if (isResumed()) {
            recyclerView_select.addOnItemTouchListener(itemTouchListener);
        }
        // Taps on the row's check button are reported to onIndependentViewClicked, which does
        // nothing here, so checking a row never opens the file. Swipes reveal the rename and
        // delete buttons behind the row.
        itemTouchListener.setIndependentViews(new Integer[]{R.id.btn_choise_item}).setClickable(new RecyclerTouchListener.OnRowClickListener() {

            @Override
            public void onRowClicked(int position) {
                // The holder is looked up only for audio playback. The path comes from pathList at
                // the same position.
                RecyclerView.ViewHolder holder = recyclerView_select.findViewHolderForAdapterPosition(position);
                String path = pathList.get(position).toString();
                File file = new File(path);
                {
                    // An empty file shows an error and opens nothing, whatever the kind.
                    if (file.length() == 0) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.errorFile), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Images and Videos open the preview with the whole list. Audio toggles
                    // playback on the row. Apk does nothing. Download and Storage open folders in
                    // place and send files to the preview or the system opener by type. Document
                    // opens from the scanned list.
                    if (fileType.equals("Images")) {
                        openPreview(pathList, position, fileType);
                    } else {
                        if (fileType.equals("Audios")) {
                            // The holder is null when the row is off screen; the tap is then
                            // ignored.
                            if (holder != null && holder instanceof SelectFragmentAdapter.ViewHolder) {
                                SelectFragmentAdapter.ViewHolder vh = (SelectFragmentAdapter.ViewHolder) holder;
                                vh.togglePlayback(position);
                            }
                        } else {
                            if (fileType.equals("Videos")) {
                                openPreview(pathList, position, fileType);
                            } else {
                                if (fileType.equals("Apk")) {

                                } else {
                                    if (fileType.equals("Download")) {
                                        // A folder replaces the list in this same fragment rather
                                        // than opening a new screen.
                                        if (file.isDirectory()) {
                                            openDirectory(pathList.get(position).toString());
                                        } else {
                                            if (FileTypeChecker.isVideo(path)) {
                                                openPreview(pathList, position, "Videos");
                                            } else {
                                                if (FileTypeChecker.isImage(path)) {
                                                    openPreview(pathList, position, "Images");
                                                } else {
                                                    // addFileInfo leaves a one-entry list holding only
                                                    // the tapped file, so index 0 is passed instead of
                                                    // the row position.
                                                    addFileInfo(file);
                                                    FileHelper.openFile(getContext(), fileInfoList, 0);
                                                }
                                            }

                                        }
                                    } else {
                                        if (fileType.equals("Document")) {
                                            // The position is used directly because the scan
                                            // rebuilt pathList from fileInfoList in the same
                                            // order.
                                            FileHelper.openFile(getContext(), fileInfoList, position);
                                        } else {
                                            if (fileType.equals("Storage")) {
                                                if (file.isDirectory()) {
                                                    openDirectory(pathList.get(position).toString());
                                                } else {
                                                    if (FileTypeChecker.isVideo(path)) {
                                                        openPreview(pathList, position, "Videos");
                                                    } else {
                                                        if (FileTypeChecker.isImage(path)) {
                                                            openPreview(pathList, position, "Images");
                                                        } else {
                                                            addFileInfo(file);
                                                            FileHelper.openFile(getContext(), fileInfoList, 0);
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onIndependentViewClicked(int id, int position) {

            }
        }).setSwipeOptionViews(R.id.btn_renamemain, R.id.btn_deltais).setSwipeable(R.id.rowFG, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener(){
            @Override
            public void onSwipeOptionClicked(int viewID, int position) {
                // Rename and delete are handed to the host activity with the row's path, and the
                // cast assumes the host is SelectActivity. This fragment's lists are not changed
                // here; a reload broadcast rebuilds them.
                if (viewID == R.id.btn_renamemain) {
                    Logger.error("getPath","getPath = "+pathList.size());
                    ((SelectActivity)getActivity()).renamePath(pathList.get(position).toString());

                } else if (viewID == R.id.btn_deltais) {
                    ((SelectActivity)getActivity()).deletePath(pathList.get(position).toString());
                }
            }
        });
    }

//document UI
    private static ArrayList<String> pathList;
    /**
     * Shown while a document scan runs and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Copy-on-write because the scan thread adds to it while the adapter, given the same list, may
     * read it on the main thread. addFileInfo also reuses it as a one-file list for the system
     * opener.
     */
    private List<ListItem> fileInfoList;
    /**
     * Empties the shared list, then adds one entry for the given file. After a tap in Download or
     * Storage, the list therefore holds only that item. The content type comes from a file URL
     * connection, which guesses it from the file name.
     */
    private void addFileInfo(File file) {
        if (fileInfoList == null) {
            fileInfoList = new CopyOnWriteArrayList<>();
        } else {
            fileInfoList.clear();
        }

        ListItem fileItem = new ListItem();

        fileItem.setName(file.getName());
        fileItem.setFile(file);
        String contentType = "";
        try {
            // If building the URL or opening the stream throws, the exception is dropped. The type
            // keeps whatever was read before the failure, or "" if nothing was read.
            URL url = file.toURL();
            URLConnection urlc = url.openConnection();
            contentType = urlc.getContentType();
            urlc.getInputStream().close();
        } catch (IOException e) {
        }

        if(!MimeStorage.getMimeMap().containsKey(contentType)){
            fileItem.setIcon(IconHelper.getIcon(getActivity(), contentType));
        }
        // The icon id and content type are set on every entry, whether or not the type is in the
        // MIME map.
        fileItem.setIconId(IconHelper.getIconId(getActivity(), contentType));
        fileItem.setContentType(contentType);

        fileInfoList.add(fileItem);

        Log.i("TXT", file.getName());
        Log.i("getPath", file.getPath());

    }
    /**
     * Needs fileInfoList to be non-null before the call. It runs on the thread pool executor, so
     * it does not wait behind other AsyncTasks. pathList is rebuilt from the result in scan order,
     * which keeps row positions aligned with fileInfoList.
     */
    private void startFileScan() {
        new AsyncTask<Void, Void, List<ListItem>>() {
            @Override
            protected List<ListItem> doInBackground(Void... arg0) {
                fileInfoList.clear();
                File sdCardDirectory = Environment.getExternalStorageDirectory();
                scanFiles(sdCardDirectory);

                pathList.clear();

                for(int i=0;i< fileInfoList.size();i++){
                    pathList.add(fileInfoList.get(i).getFile().getPath());
                }

                return fileInfoList;
            }

            @Override
            protected void onPostExecute(List<ListItem> fileInfoList) {
                super.onPostExecute(fileInfoList);
                if (fileInfoList != null) {
                    // Passes the field itself, which is the same list doInBackground returned.
                    adapter.setDocumentInfos(ChildenSelectFragment.this.fileInfoList);
                    adapter.notifyDataSetChanged();
                }
                progressDialog.dismiss();

                // The empty view is only hidden here, never shown again, because setupAdapter
                // already showed it for the empty item list.
                if(ChildenSelectFragment.this.fileInfoList.size()>0){
                    relativeLayout_empty.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Walks the folder tree depth first. listFiles returns null for folders it cannot read, and
     * those are skipped. A file is kept only when its guessed content type is a key of the MIME
     * map; any other file is dropped without a trace.
     */
    private void scanFiles(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.isFile()) {
                ListItem fileItem = new ListItem();
                fileItem.setName(file.getName());
                fileItem.setFile(file);
                String contentType = "";
                try {
                    URL url = file.toURL();
                    URLConnection urlc = url.openConnection();
                    contentType = urlc.getContentType();
                    // Typing a file opens it; the stream is closed again at once.
                    urlc.getInputStream().close();

                } catch (IOException e) {
                }
                if(MimeStorage.getMimeMap().containsKey(contentType)) {
                    fileItem.setIcon(IconHelper.getIcon(getActivity(), contentType));
                    fileItem.setIconId(IconHelper.getIconId(getActivity(), contentType));
                    fileItem.setContentType(contentType);
                    fileInfoList.add(fileItem);

                    Log.i("TXT", file.getName());
                    Log.i("getPath", file.getPath());
                }
            } else if (file.isDirectory()) {
                // Recursion depth grows with folder nesting.
                scanFiles(file.getAbsoluteFile());// recursive call
            }
        }
    }

    // reloads the list for the current file type
    private BroadcastReceiver typeChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // itemList is cleared first. Each branch refills it and pathList in matching order,
            // and the setupAdapter call at the end rebuilds the adapter. "Sdcard" adds nothing, so
            // that kind shows an empty list.
            itemList.clear();
            switch (fileType) {
                case "Storage": {
                    // openDirectory already rebuilds the adapter; the call after the switch builds
                    // it again from the same lists.
                    openDirectory(SelectActivity.storageRoot);
                    break;
                }
                case "Apk": {
                    File dir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
                    List<FileItem> mCurFileInfoList = FileUtils.loadFileItems(dir.getPath());
                    pathList.clear();
                    // Files are added only when the downloads folder exists.
                    if (dir.exists()) {
                        for (int i = 0; i < mCurFileInfoList.size(); i++) {
                            String path = mCurFileInfoList.get(i).getPath();
                            // The text after the last dot is compared with the kind in lower case.
                            // For example, "/Download/App.APK" gives "apk", which matches "Apk". A
                            // path with no dot gives lastIndexOf -1, so substring(0) compares the
                            // whole lower-cased path.
                            String extension = path.substring(path.lastIndexOf(".") + 1).toLowerCase();
                            if (extension.equals(ChildenSelectFragment.fileType.toLowerCase())) {
                                itemList.add(new SelectableItem(mCurFileInfoList.get(i).getPath()));
                                pathList.add(mCurFileInfoList.get(i).getPath());
                            }

                        }
                    }
                    break;
                }
                case "Audios": {
                    List<File> mCurFileInfoList = FileHelper.getAudioFiles(getActivity());
                    pathList.clear();

                    if (mCurFileInfoList.size() > 2) {
                        Logger.error("getAllAudios", "getAllAudios = " + mCurFileInfoList.get(2).toString());
                    }

                    for (int i = 0; i < mCurFileInfoList.size(); i++) {
                        itemList.add(new SelectableItem(mCurFileInfoList.get(i).toString()));
                        pathList.add(mCurFileInfoList.get(i).toString());
                    }
                    break;
                }
                case "Videos": {

                    pathList.clear();

                    // Videos and Images replace pathList with the helper's list, so the static
                    // field then refers to a new list and the cleared one is discarded.
                    pathList = FileHelper.getVideoPaths(getActivity());


                    for (int i = 0; i < pathList.size(); i++) {
                        itemList.add(new SelectableItem(pathList.get(i).toString()));
                    }
                    break;
                }
                case "Sdcard": {
                    break;
                }
                case "Images": {

                    pathList.clear();

                    pathList = FileHelper.getImagePaths(getActivity());

                    for (int i = 0; i < pathList.size(); i++) {
                        itemList.add(new SelectableItem(pathList.get(i).toString()));
                    }
                    break;
                }
                case "Download": {
                    File dir = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
                    List<FileItem> mCurFileInfoList = FileUtils.loadFileItems(dir.getPath());

                    Logger.error("mCurFileInfoList", "mCurFileInfoList = " + mCurFileInfoList.size());
                    pathList.clear();
                    if (dir.exists()) {
                        for (int i = 0; i < mCurFileInfoList.size(); i++) {
                            itemList.add(new SelectableItem(mCurFileInfoList.get(i).getPath()));
                            pathList.add(mCurFileInfoList.get(i).getPath());
                        }
                    }
                    break;
                }
                case "Document": {
                    // A fresh list and the dialog are set up before the scan starts, which
                    // startFileScan relies on.
                    fileInfoList = new CopyOnWriteArrayList<ListItem>();
                    progressDialog = ProgressDialog.show(getActivity(), "", "Updating. Please wait...", true);
                    startFileScan();

                    break;
                }
            }

            setupAdapter();

        }
    };
    // updates the selection bar when an item is checked
    private BroadcastReceiver selectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilt from the checked flags each time rather than adjusted, so it always matches
            // the rows.
            selectedPaths.clear();
            if (!isSelectMode) {
                textView_select.setVisibility(View.VISIBLE);
                imageView_choise_all.setVisibility(View.VISIBLE);
                // The slide-up animation plays only on entering select mode, not on later checks.
                relativeLayout_bottom.startAnimation(slideAnimation);
                relativeLayout_bottom.setVisibility(View.VISIBLE);
                isSelectMode=true;
            }
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isChecked()) {
                    selectedPaths.add(itemList.get(i).getPath());
                }
            }
            textView_nameSl.setVisibility(View.GONE);
            textView_select.setText("Select (" + selectedPaths.size() + ")");

            // When the last check is removed, the bar hides and select mode ends.
            if(selectedPaths.size()==0){
                textView_select.setVisibility(View.GONE);
                textView_nameSl.setVisibility(View.VISIBLE);
                relativeLayout_bottom.setVisibility(View.GONE);
                imageView_choise_all.setVisibility(View.GONE);
                isSelectMode=false;

            }

            // The icon shows "all checked" only when every row is checked, for example 3 of 3.
            // With no rows, 0 equals 0 and it also shows checked.
            // isSelectAll follows the icon, so the next tap on the button does what it shows.
            if(selectedPaths.size()==itemList.size()){
                imageView_choise_all.setImageResource(R.drawable.ic_circle_check);
                isSelectAll = false;
            }else{
                imageView_choise_all.setImageResource(R.drawable.ic_circle_white);
                isSelectAll = true;
            }
        }
    };

    /**
     * Sends the whole path list with the starting position and the current selections. mediaType
     * is passed separately because Download and Storage rows preview as "Videos" or "Images"
     * rather than their own kind.
     */
    private void openPreview(ArrayList<String> listPath, int position, String mediaType) {
        Intent intent = new Intent(getActivity(), PreViewImageActivity.class);
        intent.putStringArrayListExtra("listpath", listPath);
        intent.putExtra("pos", position);
        intent.putExtra("KeyEvent", mediaType);
        intent.putStringArrayListExtra("listchoise", selectedPaths);
        startActivity(intent);
    }
    /**
     * Stores the folder in SelectActivity.storageRoot, so a later reload for "Storage" reopens
     * this same folder. Both lists are cleared and refilled in the order loadFileItems returns.
     */
    public void openDirectory(String directory) {

        SelectActivity.storageRoot = directory;
        File dir = new File(SelectActivity.storageRoot);

        List<FileItem> mCurFileInfoList = FileUtils.loadFileItems(SelectActivity.storageRoot);

        pathList.clear();
        itemList.clear();

        for (int i = 0; i < mCurFileInfoList.size(); i++) {

            itemList.add(new SelectableItem(mCurFileInfoList.get(i).getPath()));
            pathList.add(mCurFileInfoList.get(i).getPath());

        }
        String title = dir.getName();
        // The storage root on the device is usually a folder named "0", for example
        // "/storage/emulated/0", which is shown as "Storage" instead.
        if (title.equals("0")) {
            title = "Storage";
        }
        textView_nameSl.setText(title);
        setupAdapter();

    }

    @OnClick(R.id.rela_compress_sl)
    public void compress(){

        // The dialog gets the current selectedPaths list. On success the rows are redrawn and a
        // toast is shown; a failure does nothing here.
        DialogCompress dialog = new DialogCompress(getActivity(), 0);
        dialog.setFileList(selectedPaths);
        dialog.setUseExternalStorage(true);
        dialog.setCompressListener(new DialogCompress.CompressListener() {

            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.Successful), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
            }
        });

        dialog.show();
    }

    @Override
    public void onItemChecked(int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isActive = false;
    }

    /**
     * Does nothing before the first setupAdapter; otherwise it asks the adapter to release its
     * media player, which audio rows use for playback.
     */
    public void resetAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.releaseMediaPlayer();
    }
}
