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

import io.b.d.f;
import io.b.n;
import io.b.p;
import io.b.q;

import java.util.ArrayList;

/**
 * Confirmation dialog that extracts the first entry of fileList and reports the result through
 * ExtractListener. context2 is cast to MainActivity, so the dialog only works when hosted by that
 * activity.
 */
public class DialogAlertExtract extends BaseDialog {
    @BindView
    RelativeLayout relativeLayout_cancel, relativeLayout_ok;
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
    @OnClick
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
        n.create(new q<Integer>() {
            @Override
            public void subscribe(p<Integer> emitter) throws Exception {
                emitter.a(P7ZipApi.executeCommand(command));
            }
        })
                .subscribeOn(io.b.i.a_2.b())
                .observeOn(io.b.a.b.a_2.a())
                .subscribe(new f<Integer>() {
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
    @OnClick
    public void clickCancel() {
        dismiss();
    }

}
