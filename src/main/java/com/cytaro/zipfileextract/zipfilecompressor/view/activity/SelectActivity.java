/*
 * Lets the user pick a source of files: media categories gathered by FileHelper, the public
 * Downloads folder (all entries or only .apk files), the internal storage tree, Dropbox, or Google
 * Drive. Local choices fill pathList and push a new ChildenSelectFragment onto the back stack with
 * that list and a category key. While the fragment shows Storage, onBackPressed walks storageRoot
 * up one directory per press. Dropbox starts with OAuth, and onResume opens FilesActivity once the
 * account is linked. Drive goes through sign-in, a document picker and an import dialog; a local
 * broadcast then asks DocumentHandler to download the chosen file.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dropbox.core.android.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.services.drive.Drive;
import com.cytaro.stubs.DriveServerStandIn;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.adapter.dropbox.AccountProvider;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseActivityDropBox;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogDeleteFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogImportFileDrive;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogMessageNotifi;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogInfomationFolder;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogRenameFolder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.DocumentHandler;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenItemFragment;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenSelectFragment;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectActivity extends BaseActivityDropBox {

    /**
     * Request codes that onActivityResult routes on: the sign-in result and the picked document.
     */
    private static final int DRIVE_SIGN_IN = 1;
    private static final int DRIVE_OPEN_FILE = 2;

    /**
     * Directory the storage browser is at. setEventStorage resets it to the storage root, and each
     * back press in Storage mode moves it to its parent.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().toString();
    /**
     * When true, onResume does not open FilesActivity; onResume clears it whenever it skips, so it
     * suppresses only one resume.
     */
    public static boolean skipDropboxOnResume = false;
    @BindView(R.id.btn_back_select)
    ImageView imageView_back;
    @BindView(R.id.btn_image_select)
    ImageView imageView_image;
    @BindView(R.id.btn_video_select)
    ImageView imageView_video;
    @BindView(R.id.btn_audio_select)
    ImageView imageView_audio;
    @BindView(R.id.btn_download_select)
    ImageView imageView_downlaod;
    @BindView(R.id.btn_doc_select)
    ImageView imageView_doc;
    @BindView(R.id.btn_apk_select)
    ImageView imageView_apk;
    @BindView(R.id.rela_storage)
    RelativeLayout relativeLayout_storage;
    @BindView(R.id.rela_sdcard)
    RelativeLayout relativeLayout_sdcard;
    @BindView(R.id.txt_internal)
    TextView textView_internal;
    @BindView(R.id.txt_sdcard)
    TextView textView_sdcard;
    @BindView(R.id.txt_dropbox)
    TextView textView_dropbox;
    @BindView(R.id.txt_driver)
    TextView textView_driver;
    private ChildenSelectFragment selectFragment = new ChildenSelectFragment();
    private ArrayList<String> pathList = new ArrayList();
    private List<File> fileList = new ArrayList();
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private String fragmentTag;
    private String internalTotalSize;
    private String internalFreeSize;
    /**
     * Set by the Dropbox tap and cleared at the end of every onResume, so only the first resume
     * after a tap can open FilesActivity.
     */
    private boolean resumeFromDropbox = false;
    private String emptyState = "isempty";
    private ArrayList<FileItem> fileItems;
    private ArrayList<String> videoPaths;
    private ArrayList<String> folderList;
    /**
     * Set by the Dropbox tap and never cleared here; onResume also needs it before opening
     * FilesActivity.
     */
    private boolean dropboxRequested = false;


    /**
     * First element of the pair that loadFileAsync returns for the picked Drive file; it is the
     * download source when the download broadcast arrives.
     */
    private String selectedFilePath;
    private DocumentHandler driveFileManager;
    private Drive driveService;
    /**
     * Handles the downloadFile local broadcast. It reads the export type and file name from the
     * intent, downloads selectedFilePath through driveFileManager, and shows a notice dialog with
     * the resulting file. driveFileManager exists only after Drive sign-in.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("downloadFile");
            Logger.error("typeImport", type);
            driveFileManager.downloadFile(selectedFilePath, intent.getStringExtra("fileName"), type).addOnSuccessListener(file -> new DialogMessageNotifi().show(SelectActivity.this, file));
        }
    };
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void foundView(View view) {

        // Both receivers stay registered until onDestroy unregisters them.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.downloadReceiver, new IntentFilter("downloadFile"));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.restartReceiver, new IntentFilter("reStartApp"));

        //get data internal memory
        internalTotalSize = FileHelper.getTotalStorage();
        internalFreeSize = FileHelper.getAvailableStorage();

        // Label reads free before total, e.g. "Internal storage (12 GB/32 GB)".
        textView_internal.setText("Internal storage (" + internalFreeSize + "/" + internalTotalSize + ")");

        updateSdCardLabel();

    }

    /**
     * Each call creates a fresh fragment with the paths under listPath and the category under
     * KeyEvent. It adds the fragment over fragment_select with ChildenItemFragment's class name as
     * tag and puts it on the back stack, so back removes it. The fragment found by that tag is
     * kept in currentFragment, but a new one is added every time.
     */
    private void showFileList(ArrayList<String> imagePaths, String keyEvent) {
        selectFragment = new ChildenSelectFragment();
        fragmentTag = ChildenItemFragment.class.getName();
        fragmentManager = getSupportFragmentManager();
        currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("listPath", imagePaths);
        bundle.putString("KeyEvent", keyEvent);
        selectFragment.setArguments(bundle);
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).setCustomAnimations(R.anim.animation_enter_to_right, R.anim.animation_exit_to_right, R.anim.animation_enter_to_right, R.anim.animation_exit_to_right).add(R.id.fragment_select, selectFragment, fragmentTag).addToBackStack(null).commit();
    }

    public int getLayoutId() {
        return R.layout.activity_select;
    }

    public void onInflateError() {
    }

    public void initData() {
    }


    @OnClick(R.id.btn_back_select)
    public void setEventBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_image_select)
    public void setEventImage() {
        pathList.clear();
        // getImagePaths returns its own list, so pathList is replaced here rather than filled.
        pathList = FileHelper.getImagePaths(this);
        showFileList(pathList, "Images");
    }

    @OnClick(R.id.btn_audio_select)
    public void setEventAudio() {
        int i;
        pathList.clear();
        // Audio arrives as File objects, whose toString paths go into the list.
        fileList = FileHelper.getAudioFiles(this);
        for (i = 0; i < fileList.size(); i++) {
            pathList.add(fileList.get(i).toString());
        }
        showFileList(pathList, "Audios");
    }

    @OnClick(R.id.btn_video_select)
    public void setEventVideos() {
        int i;
        pathList.clear();
        videoPaths = FileHelper.getVideoPaths(this);
        for (i = 0; i < videoPaths.size(); i++) {
            pathList.add(videoPaths.get(i).toString());
        }
        showFileList(pathList, "Videos");
    }

    @OnClick(R.id.btn_apk_select)
    public void setEventApk() {

        folderList = new ArrayList();
        pathList.clear();

        // Apk lists the public Downloads directory and keeps only .apk entries.
        File dirDocument = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));

        fileItems = FileUtils.loadFileItems(dirDocument.getPath());
        if (dirDocument.exists()) {

            for (int i = 0; i < fileItems.size(); i++) {

                String name = fileItems.get(i).getPath();
                // Keeps paths whose text after the last dot equals apk in any case, e.g. Game.APK.
                // For a name with no dot, lastIndexOf returns -1, so substring starts at 0 and the
                // whole path is compared.
                if (name.substring(name.lastIndexOf(".") + 1).toLowerCase().equals("apk"))
                    pathList.add(fileItems.get(i).getPath());
            }
        }

        showFileList(pathList, "Apk");
    }

    @OnClick(R.id.btn_download_select)
    public void setEventDownload() {
        folderList = new ArrayList();
        pathList.clear();

        // Same directory as Apk, but every entry is kept.
        File dirDocument = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));

        fileItems = FileUtils.loadFileItems(dirDocument.getPath());
        if (dirDocument.exists()) {

            for (int i = 0; i < fileItems.size(); i++) {
                pathList.add(fileItems.get(i).getPath());
                Logger.error("setEventDownload", "setEventDownload = " + pathList.get(i).toString());
            }
        }

        showFileList(pathList, "Download");
    }

    @OnClick(R.id.btn_doc_select)
    public void setEventDoc() {
        // Passes pathList as it stands with the Document key; nothing is reloaded here.
        showFileList(pathList, "Document");
    }


    @OnClick(R.id.rela_storage)
    public void setEventStorage() {
        // Resetting storageRoot to the root means one back press from the top of the tree closes
        // the browser, because the root's parent is the stopping point in onBackPressed.
        storageRoot = Environment.getExternalStorageDirectory().toString();
        folderList = new ArrayList();
        pathList.clear();

        File dirDocument = new File(Environment.getExternalStorageDirectory().toString());
        fileItems = FileUtils.loadFileItems(dirDocument.getPath());
        if (dirDocument.exists()) {

            for (int i = 0; i < fileItems.size(); i++) {
                pathList.add(fileItems.get(i).getPath());
                Logger.error("setEventDownload", "setEventDownload = " + pathList.get(i).toString());
            }
        }

        showFileList(pathList, "Storage");
    }

    @OnClick(R.id.rela_sdcard)
    public void setEventSd() {
    }

    @OnClick(R.id.txt_dropbox)
    public void setEventSdDropbox() {
        this.dropboxRequested = true;
        // dropboxRequested was just set, so this depends on the account being linked and
        // skipDropboxOnResume being false. Otherwise OAuth starts, and once linking succeeds,
        // onResume opens FilesActivity on return.
        if (this.isLinked() && this.dropboxRequested && !SelectActivity.skipDropboxOnResume) {
            this.startActivity(FilesActivity.createIntent(this, ""));

            this.resumeFromDropbox = true;
        } else {
            Auth.startOAuth2Authentication(this, this.getString(R.string.app_key));
            this.resumeFromDropbox = true;
            return;
        }
    }

    @OnClick(R.id.txt_driver)
    public void setEventSdDriver() {
        signInWithDrive();
    }

    private void updateSdCardLabel() {
        String sd = Environment.getExternalStorageDirectory().toString();
        // listFiles returns null when external_sd under external storage is missing or not a
        // directory, which selects the plain sd label.
        if (new File(sd + "/external_sd").listFiles() == null) {
            textView_sdcard.setText(getResources().getString(R.string.sd));
        } else {
            textView_sdcard.setText("SdCard (123MB/8GB)");
        }
    }

    public void renamePath(String path) {
        new DialogRenameFolder().show(this, path);
    }

    /**
     * Shows the delete dialog and broadcasts the single path in a list under messageCreate to the
     * mMessageReceiverDeleteFolder receiver.
     */
    public void deletePath(String path) {
        new DialogDeleteFolder().showDialog(this);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        Intent intent = new Intent("mMessageReceiverDeleteFolder");
        intent.putExtra("messageCreate", paths);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void showFolderInfo(String path) {
        new DialogInfomationFolder().showDialog(this, path);
    }


    private void signInWithDrive() {
        requestSignIn();
    }

    /**
     * Requests email and the drive.file scope, which limits Drive access to files the user opens
     * with the app or the app creates.
     */
    private void requestSignIn() {
        Log.d("MainActivity", "Requesting sign-in");

        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                        .build();

        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(GoogleSignIn.getClient(this, signInOptions).getSignInIntent(), DRIVE_SIGN_IN);
    }

    /**
     * Both request codes need RESULT_OK and non-null data. The superclass is called for every
     * result, including unmatched codes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        switch (requestCode){
            case DRIVE_SIGN_IN:
                if ((resultCode == RESULT_OK) && (resultData != null)) {
                    handleSignInResult(resultData);
                }
                break;
            case DRIVE_OPEN_FILE:
                if ((resultCode == RESULT_OK) && (resultData != null)) {
                    Uri uri = resultData.getData();
                    if (uri != null)
                        openPickedFile(uri);
                }
                break;
            default:
        }

        super.onActivityResult(requestCode, resultCode, resultData);
    }


    /**
     * Success continues to onSignedIn with the account; failure is only logged.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> onSignedIn(googleAccount))
                .addOnFailureListener(exception -> logSignInError(exception));
    }

    private void onSignedIn(GoogleSignInAccount account) {
        Log.d("MainActivity", "Signed in as " + account.getEmail());

        // Use the authenticated account to sign in to the Drive service.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        // The credential must carry the signed-in account before the Drive client is built from
        // it.
        credential.setSelectedAccount(account.getAccount());
        // Uses the Android HTTP transport unless the drive.folder system property names a folder,
        // in which case a DriveServerStandIn built on that folder is the transport.
        driveService =
                new Drive.Builder(
                        System.getProperty("drive.folder") == null ? AndroidHttp.newCompatibleTransport() : new DriveServerStandIn(new File(System.getProperty("drive.folder"))),
                        new com.google.api.client.json.gson.GsonFactory(),
                        credential)
                        .setApplicationName("Drive API Migration")
                        .build();

        // driveFileManager is created only here, so the picker and file opening skip their work
        // while it is still null.
        driveFileManager = new DocumentHandler(driveService);
        openDrivePicker();
    }

    private static void logSignInError(Exception exception) {
        Log.e("MainActivity", "Unable to sign in.", exception);
    }

    private void openDrivePicker() {
        // Null until Drive sign-in completes, so nothing opens before that.
        if (driveFileManager != null) {
            Log.d("MainActivity", "Opening file picker.");

            Intent pickerIntent = driveFileManager.createOpenDocumentIntent();
            startActivityForResult(pickerIntent, DRIVE_OPEN_FILE);
        }
    }

    /**
     * Opens a file from its {@code uri} returned from the Storage Access Framework file picker
     * initiated by {@link #openDrivePicker()}.
     */
    public void openPickedFile(Uri uri) {
        if (driveFileManager != null) {
            Log.d("MainActivity", "Opening file = " + uri.getPath());

            driveFileManager.loadFileAsync(getContentResolver(), uri)
                    .addOnSuccessListener(result -> handlePickedFile(uri, result))
                    .addOnFailureListener(exception -> logPickerError(exception));
        }
    }

    /**
     * The pair's first element becomes selectedFilePath for the later download. For content URIs
     * the MIME type comes from the content resolver, otherwise from the lowercased extension; the
     * type is only logged before the import dialog opens.
     */
    private void handlePickedFile(Uri uri, Pair result) {
        selectedFilePath = (String) result.first;
        String type;
        if (uri.getScheme().equals("content")) {
            type = getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension.toLowerCase());
        }
        Logger.error("typehhh", "type = " + type);
        importDriveFile(selectedFilePath);
    }

    private static void logPickerError(Exception exception) {
        Log.e("MainActivity", "Unable to open file from picker.", exception);
    }

    private void importDriveFile(String docName) {
        new DialogImportFileDrive().showDialog(this, docName);
    }

    /**
     * Unregisters both receivers that foundView registered.
     */
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.downloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.restartReceiver);
    }


    /**
     * In Storage mode each back press moves storageRoot to its parent. For example, with root
     * /storage/emulated/0 and storageRoot /storage/emulated/0/Music, one press opens
     * /storage/emulated/0 in the fragment. The next press sets storageRoot to /storage/emulated,
     * which equals the root's parent, so fileType is reset and the fragment is popped. Other modes
     * reset the fragment's adapter and pop normally.
     */
    public void onBackPressed() {

        if (ChildenSelectFragment.fileType.equals("Storage")) {
            storageRoot = new File(SelectActivity.storageRoot).getParent();
            if (storageRoot.equalsIgnoreCase(Environment.getExternalStorageDirectory().getParent())) {
                ChildenSelectFragment.fileType = "null";
                super.onBackPressed();
                selectFragment = null;
            } else {
                ChildenSelectFragment fragment = selectFragment;
                if (fragment != null) {
                    fragment.openDirectory(storageRoot);
                    return;
                }
                return;
            }
        } else {
            ChildenSelectFragment fragment = selectFragment;
            if (fragment != null) {
                fragment.resetAdapter();
            }
            super.onBackPressed();
        }
    }

    protected void onResume() {

        super.onResume();

        // FilesActivity opens only when the account is linked, a Dropbox tap happened, skipping is
        // off and this resume follows that tap.
        if (this.isLinked() && this.dropboxRequested && !SelectActivity.skipDropboxOnResume && this.resumeFromDropbox) {
            Logger.error("onResume", "onResume files");
            this.startActivity(FilesActivity.createIntent(this, ""));
        } else {
            SelectActivity.skipDropboxOnResume = false;
        }
        this.resumeFromDropbox = false;
    }

    /**
     * After Dropbox login, fetches account details with a client from AccountProvider; success is
     * ignored and failure is logged.
     */
    protected void onLoggedIn() {
        new DropboxAccountTask(AccountProvider.createClient(), new DropboxAccountTask.DropboxCallback() {
            @Override
            public void onSuccess(com.dropbox.core.v2.users.FullAccount accountData) {
            }

            @Override
            public void onError(Exception error) {
                Log.e(getClass().getName(), "Failed to get account details.", error);
            }
        }).execute();
    }

}
