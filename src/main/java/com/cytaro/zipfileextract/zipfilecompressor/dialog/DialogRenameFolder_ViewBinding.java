/*
 * Fills the cancel, OK and name-field references of a DialogRenameFolder from a root view, and
 * clears all three on unbind.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogRenameFolder_ViewBinding implements Unbinder {
    private DialogRenameFolder target;

    public DialogRenameFolder_ViewBinding(DialogRenameFolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in the message.
        target.relativeLayout_cancel = Utils.findRequiredViewAsType(source, R.id.btn_canel_rename, "field 'relativeLayout_cancel'", RelativeLayout.class);
        target.relativeLayout_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok_rename, "field 'relativeLayout_ok'", RelativeLayout.class);
        target.editText_newNamefolder = Utils.findRequiredViewAsType(source, R.id.edit_rename, "field 'editText_newNamefolder'", EditText.class);
    }

    @Override
    public void unbind() {
        DialogRenameFolder target = this.target;
        // Calling unbind a second time throws, because the first call clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout_cancel = null;
        target.relativeLayout_ok = null;
        target.editText_newNamefolder = null;
    }
}
