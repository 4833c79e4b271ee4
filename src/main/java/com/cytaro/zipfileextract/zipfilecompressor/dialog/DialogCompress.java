/*
 * Packs a list of selected paths into an archive by running 7-Zip command lines through P7ZipApi
 * on an io thread, and handles the results on the main thread. clickOK either goes straight to
 * compressSelected or, when resizing is on, first walks the list with compressFrom. In that walk
 * each image is reduced by Compressor, copied into the Temp folder by copyToTemp and swapped into
 * fileList, and the walk resumes after it until compressSelected runs. compressSelected picks the
 * type and destination. It hands one command to runCommand, or a tar command and a bz2/gz command
 * to runCommands. fileList and originalPath are shared across these steps, and outcomes reach the
 * caller through CompressListener.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.hzy.libp7zip.P7ZipApi;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseActivity;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseDialog;
import com.cytaro.zipfileextract.zipfilecompressor.command.CommandBuilder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Builds a zip, bz2 or gz archive from fileList, named from edtName, with an optional password and
 * optional image reduction first. setFileList must be called before use. context must be a
 * BaseActivity for the progress calls.
 */
public class DialogCompress extends BaseDialog {
    @BindView(R.id.btn_canel_compress)
    RelativeLayout relativeLayout_cancel;
    @BindView(R.id.btn_ok_compress)
    RelativeLayout relativeLayout_ok;
    @BindView(R.id.switch_password)
    Switch passwordSwitch;
    @BindView(R.id.switch_resize)
    Switch resizeSwitch;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.edit_compress)
    EditText edtName;

    /**
     * During resizing, entries are replaced in place with Temp copies. setFileList stores the
     * caller's list object itself, so the caller sees those replacements.
     */
    private ArrayList<String> fileList;

    private CompressListener listener;

    private Context context;

    /**
     * When true, the archive goes into the appTag folder on external storage instead of beside the
     * first selected file.
     */
    private boolean useExternalStorage = false;
    /**
     * Set only when entry 0 has been swapped for a Temp copy, so compressSelected still places the
     * archive beside the original file rather than inside Temp.
     */
    String originalPath = null;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_compress;
    }

    @Override
    public void onInflateError() {

    }

    /**
     * fileList, listener and useExternalStorage stay at their defaults until the setters are
     * called.
     */
    public DialogCompress(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

    }

    @Override
    public void initViews() {
        // The dialog is not cancelable, so it closes only through the buttons or when a command or
        // resize ends.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (fileList == null) {
            dismiss();
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.btn_ok_compress)
    public void clickOK() {
        // Starting at -1 makes compressFrom scan from entry 0.
        if (resizeSwitch.isChecked())
            compressFrom(-1);
        else {
            compressSelected();
        }
    }

    private void compressSelected() {
        // When no button is checked this returns -1, which falls to the default and builds a zip.
        int id = radioGroup.getCheckedRadioButtonId();
        String type;
        switch (id) {
            case R.id.radio_zip:
                type = "zip";
                break;
            case R.id.radio_bz2:
                type = "bz2";
                break;
            case R.id.radio_gz:
                type = "gz";
                break;
            default:
                type = "zip";
                break;
        }

        File parent;
        // Despite its name, parent is the first file (or its original path), and getParent() below
        // yields its directory. For example, /sdcard/Docs/a.txt with the name pack gives
        // /sdcard/Docs/pack, which is passed to buildFilePath with the type.
        if (originalPath != null)
            parent = new File(originalPath);
        else {
            parent = new File(fileList.get(0));
        }

        String destinationPath;
        // The name is trimmed of surrounding spaces. Both non-external branches produce the same
        // path in that directory.
        if (useExternalStorage) {
            destinationPath = FileUtils.buildFilePath(Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag + "/" + edtName.getText().toString().trim(), type);
        } else if (type.equals("bz2") || type.equals("gz")) {
            destinationPath = FileUtils.buildFilePath(parent.getParent() + "/" + edtName.getText().toString().trim(), type);
        } else
            destinationPath = FileUtils.buildFilePath(parent.getParent() + "/" + edtName.getText().toString().trim(), type);

        // bz2 and gz only hold a single file, so the selection is packed into a tar first
        String tempTarFile = null;
        // tempTarFile stays null for zip. createTempFolder runs first so the Temp directory exists
        // when the tar is written.
        if (type.equals("bz2") || type.equals("gz")) {
            FileUtils.createTempFolder();
            tempTarFile = FileUtils.buildFilePath(Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag + "/Temp/" + edtName.getText().toString().trim(), "tar");
        }

        // With a password, commands are built only in onConfirm. onCancel does nothing, so this
        // dialog stays open for another try.
        if (passwordSwitch.isChecked()) {
            DialogPasswordCompress dialogPasswordCompress = new DialogPasswordCompress(context, 0);
            String finalType = type;
            // tempTarFile is assigned twice, so the callback reads these final copies instead.
            String finalTempTarFile = tempTarFile;
            String finalDestinationPath = destinationPath;
            dialogPasswordCompress.setPasswordCallback(new DialogPasswordCompress.PasswordCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm(String password) {
                    if (finalType.equals("bz2") || finalType.equals("gz")) {
                        if (finalTempTarFile != null) {
                            // A single path and a list go to separate CommandBuilder overloads.
                            String command = fileList.size() == 1 ? CommandBuilder.buildCompressCommand(fileList.get(0), finalTempTarFile, "tar") : CommandBuilder.buildCompressCommand(fileList, finalTempTarFile, "tar");
                            // The password goes only on the bz2/gz step that wraps the tar, not on
                            // the tar itself.
                            String command2 = CommandBuilder.buildCompressCommand(finalTempTarFile, finalDestinationPath, finalType, password);
                            runCommands(command, command2);
                        }
                    } else {
                        String command = fileList.size() == 1 ? CommandBuilder.buildCompressCommand(fileList.get(0), finalDestinationPath, finalType, password) : CommandBuilder.buildCompressCommand(fileList, finalDestinationPath, finalType, password);
                        runCommand(command);
                    }
                }
            });
            dialogPasswordCompress.show();
        } else if (type.equals("bz2") || type.equals("gz")) {
            if (tempTarFile != null) {
                String command = fileList.size() == 1
                        ? CommandBuilder.buildCompressCommand(fileList.get(0), tempTarFile, "tar") :
                        CommandBuilder.buildCompressCommand(fileList, tempTarFile, "tar");
                String finalCommand = CommandBuilder.buildCompressCommand(tempTarFile, destinationPath, type);
                runCommands(command, finalCommand);
            }
        } else {
            String command = fileList.size() == 1
                    ? CommandBuilder.buildCompressCommand(fileList.get(0), destinationPath, type) :
                    CommandBuilder.buildCompressCommand(fileList, destinationPath, type);
            runCommand(command);
        }
    }

    @SuppressLint("CheckResult")
    private void compressFile(File file, final int index) {
        // Temp must exist before copyToTemp writes the reduced image there.
        FileUtils.createTempFolder();
        ((BaseActivity)context).showProgress();
        // Reduction at quality 70 runs on an io thread, and the result or error is handled on the
        // main thread. Images are reduced one at a time, because the next one starts only from
        // copyToTemp.
        new id.zelory.compressor.Compressor(context).setQuality(70).compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tempFile -> copyToTemp(file, index,tempFile), throwable -> {
                    onCompressError(throwable);
                });
    }

    /**
     * Copies the reduced file into Temp under the original file name and puts that copy in the
     * list. A copy that throws IOException ends the compression as a failure.
     */
    private void copyToTemp(File file,int index, File tempFile) throws Exception {
        // The copy keeps the original file name; only the folder changes.
        String newPath = Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag + "/Temp/"
                + file.getName();
        try (InputStream in = new FileInputStream(tempFile);
             OutputStream out = new FileOutputStream(newPath)) {

            // copy the reduced image into the temp folder
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks until read returns -1 at end of stream. try-with-resources
            // closes both streams before any error is handled.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            onCompressError(e);
            return;
        }

        // Only entry 0 is remembered, because compressSelected derives the destination from it.
        // For example, /sdcard/Pics/a.jpg is saved here, and then entry 0 becomes the Temp path of
        // a.jpg.
        if (index == 0)
            originalPath = "" + fileList.get(0);
        fileList.set(index, newPath);
        ((BaseActivity)context).hideProgress();
        // Progress is hidden between images and shown again by the next compressFile.
        // compressFrom(index) resumes the scan after the entry just replaced.
        compressFrom(index);
    }

    /**
     * Ends the whole chain: no later image is reduced and no archive is built.
     */
    private void onCompressError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ((BaseActivity)context).hideProgress();
        dismiss();
        if (listener != null) {
            listener.onFailure();
        }
    }

    // reduces the next image after index, or builds the archive once none is left
    private void compressFrom(int index) {
        // Trace for [a.txt, b.jpg, c.png]: compressFrom(-1) reduces b.jpg at 1, and copyToTemp
        // calls compressFrom(1), which reduces c.png. Then compressFrom(2) finds nothing and calls
        // compressSelected. FileUtils.isImage decides which entries count as images.
        for (int i = index + 1; i < fileList.size(); i++) {
            if (FileUtils.isImage(fileList.get(i))) {
                compressFile(new File(fileList.get(i)), i);
                return;
            }
        }
        compressSelected();
    }

    @SuppressLint("CheckResult")
    private void runCommand(String command) {
        ((BaseActivity)context).showProgress();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // executeCommand returns the 7-Zip exit code, and 0 counts as success.
                emitter.onNext(P7ZipApi.executeCommand(command));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ((BaseActivity)context).hideProgress();
                        // The dialog closes on any result. With no listener nothing else happens
                        // and the Temp folder is kept.
                        dismiss();
                        if (listener != null) {
                            if (integer == 0) {
                                // Temp is removed only after success, which clears the resized
                                // copies and any tar.
                                FileUtils.deleteTempFolder();
                                listener.onSuccess();
                            } else {
                                listener.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * Runs the tar step, then, if it succeeded, the bz2/gz step, and handles each result as it
     * arrives.
     */
    @SuppressLint("CheckResult")
    private void runCommands(String command, String command2) {
        ((BaseActivity)context).showProgress();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // A failed tar emits only its own code, so the second command never runs.
                int tarResult = P7ZipApi.executeCommand(command);
                emitter.onNext(tarResult);
                // the second result is shifted by 1000 to tell it apart from the first
                if (tarResult == 0) {
                    emitter.onNext(P7ZipApi.executeCommand(command2) + 1000);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (listener != null) {
                            // Trace: the tar returns 0 and emits 0, which is ignored while
                            // progress stays shown. If the second command then returns 0 it emits
                            // 1000 for success; if it returns 2 it emits 1002 for failure. A tar
                            // returning 2 emits 2, which is also a failure.
                            if (integer == 1000) {
                                ((BaseActivity)context).hideProgress();
                                dismiss();
                                FileUtils.deleteTempFolder();
                                listener.onSuccess();
                            } else if (integer != 0) {
                                ((BaseActivity)context).hideProgress();
                                dismiss();
                                listener.onFailure();
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.btn_canel_compress)
    public void clickCancel() {
        dismiss();
    }

    /**
     * Must be set before show, since initViews dismisses when the list is null.
     */
    public void setFileList(ArrayList<String> fileList) {
        this.fileList = fileList;
    }

    /**
     * onSuccess follows only an exit code of 0 from the last command. onFailure follows a nonzero
     * code or a resize error.
     */
    public interface CompressListener {
        void onSuccess();

        void onFailure();
    }

    public void setCompressListener(CompressListener listener) {
        this.listener = listener;
    }

    /**
     * Read in compressSelected, so it must be set before OK is clicked.
     */
    public void setUseExternalStorage(boolean useExternalStorage) {
        this.useExternalStorage = useExternalStorage;
    }

}
