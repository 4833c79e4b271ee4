package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseDialog;
import com.cytaro.zipfileextract.zipfilecompressor.command.CommandBuilder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import java.util.ArrayList;

/**
 * Confirmation dialog that extracts the first entry of fileList and reports success through
 * ExtractListener. context is cast to MainActivity, so the dialog only works when hosted by that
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
    }
    ExtractListener listener;
    private Context context;

    /**
     * Passes no context and theme 0 to BaseDialog; fileList, listener and context stay unset
     * here.
     */
    protected DialogAlertExtract() {
        super(null, 0);
    }

    public DialogAlertExtract(Context context, ArrayList<String> fileList, ExtractListener listener) {
        super(context, 0);
        this.context = context;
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
        // Through MainActivity's extract, as the folder screen's: a failure asks for the password and retries.
        dismiss();
        ((MainActivity) context).extractArchive(fileList.get(0), command, newPath, () -> {
            ((MainActivity) context).refreshFileList();
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }
    @OnClick(R.id.btn_canel_compress)
    public void clickCancel() {
        dismiss();
    }

}
