/*
 * Fills and clears the five view fields of DialogImportFileDrive (two buttons, the name field and
 * two radio groups) from a root view, following ButterKnife's Unbinder contract. The constructor
 * fails on the first id that is absent or of the wrong type. unbind sets every field back to null
 * and may run only once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogImportFileDrive_ViewBinding implements Unbinder {
    private DialogImportFileDrive target;

    public DialogImportFileDrive_ViewBinding(DialogImportFileDrive target, View source) {
        this.target = target;

        // Each lookup checks both presence and type; the quoted field name appears in the
        // exception if the check fails.
        target.relativeLayout_cancel = Utils.findRequiredViewAsType(source, R.id.btn_canel_import, "field 'relativeLayout_cancel'", RelativeLayout.class);
        target.relativeLayout_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok_import, "field 'relativeLayout_ok'", RelativeLayout.class);
        target.editText_import = Utils.findRequiredViewAsType(source, R.id.edit_import, "field 'editText_import'", EditText.class);
        target.radioGroup_1 = Utils.findRequiredViewAsType(source, R.id.radioG_1, "field 'radioGroup_1'", RadioGroup.class);
        target.radioGroup_2 = Utils.findRequiredViewAsType(source, R.id.radioG_2, "field 'radioGroup_2'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        DialogImportFileDrive target = this.target;
        // Clearing target first makes any second unbind throw.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The same five fields the constructor set are nulled, so none of the views stays
        // referenced.
        target.relativeLayout_cancel = null;
        target.relativeLayout_ok = null;
        target.editText_import = null;
        target.radioGroup_1 = null;
        target.radioGroup_2 = null;
    }
}
