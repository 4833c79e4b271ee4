/*
 * Fills the two order buttons and the radio group of a DialogSortFolder from a root view, and sets
 * them to null on unbind.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogSortFolder_ViewBinding implements Unbinder {
    private DialogSortFolder target;

    public DialogSortFolder_ViewBinding(DialogSortFolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another class, and the quoted
        // text names the field in the message.
        target.relativeLayout_Ascending = Utils.findRequiredViewAsType(source, R.id.btn_Ascending, "field 'relativeLayout_Ascending'", RelativeLayout.class);
        target.relativeLayout_Descending = Utils.findRequiredViewAsType(source, R.id.btn_Descending, "field 'relativeLayout_Descending'", RelativeLayout.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup2, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        DialogSortFolder target = this.target;
        // unbind can run only once; a second call throws because the target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout_Ascending = null;
        target.relativeLayout_Descending = null;
        target.radioGroup = null;
    }
}
