package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hzy.libp7zip.P7ZipApi;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseDialog;
import com.cytaro.zipfileextract.zipfilecompressor.command.CommandBuilder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Confirmation dialog that extracts the first entry of fileList and reports the result through
 * ExtractListener. context2 is cast to MainActivity, so the dialog only works when hosted by that
 * activity.
 */
public class DialogAlertExtract extends BaseDialog {
    @BindView(R.id.btn_canel_compress)
    RelativeLayout relativeLayout_cancel;
    @BindView(R.id.btn_ok_compress)
    RelativeLayout relativeLayout_ok;
    private ArrayList<String> fileList;
    public interface ExtractListener {
        void onSuccess();
        void onFailure();
    }
    ExtractListener listener;
    private Context context2;

    /**
     * Passes no context and theme 0 to BaseDialog; fileList, listener and context2 stay unset
     * here.
     */
    protected DialogAlertExtract() {
        super(null, 0);
    }

    public DialogAlertExtract(Context context, ArrayList<String> fileList, ExtractListener listener) {
        super(context, 0);
        this.context2 = context;
        this.fileList = fileList;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_extract;
    }

    @Override
    public void onInflateError() {

    }

    @Override
    public void initViews() {

        // Unlike DialogCompress, this one can be closed with back or an outside touch.
        setCancelable(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Without a list there is nothing to extract, so the dialog closes itself at once.
        if (fileList == null) {
            dismiss();
        }

    }
    @OnClick(R.id.btn_ok_compress)
    public void clickOK() {
        // Only the first selected entry is extracted; its extract path is derived from that
        // entry's own path.
        String newPath = FileUtils.getExtractPath(fileList.get(0));
        String command = CommandBuilder.buildExtractCommand(fileList.get(0), newPath);
        Logger.debug("Test","Test2222");
        extractArchive(command);
    }
    @SuppressLint("CheckResult")
    private void extractArchive(String command) {
        ((MainActivity) context2).showProgress();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(P7ZipApi.executeCommand(command));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        ((MainActivity) context2).hideProgress();
                        ((MainActivity) context2).refreshFileList();
                        // The dialog closes and the file list refreshes whatever the exit code is.
                        // Only 0 counts as success; any other code reports failure.
                        dismiss();
                        if (listener != null) {
                            if (integer == 0) {
                                listener.onSuccess();
                            }
                            else {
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

}
