/*
 * Looks up the create-folder dialog's two buttons and name field in source and stores them in the
 * target; unbind clears those three fields.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

/**
 * Binds the create-folder layout's views by the same ids that show looks up.
 */
public class DialogCreateFolder_ViewBinding implements Unbinder {
  private DialogCreateFolder target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has the wrong class, naming the
   * field in the message.
   */
  public DialogCreateFolder_ViewBinding(DialogCreateFolder target, View source) {
    this.target = target;

    // No click listeners are set here; show attaches them.
    target.relativeLayout_cancel = Utils.findRequiredViewAsType(source, R.id.btn_canel_newfolder, "field 'relativeLayout_cancel'", RelativeLayout.class);
    target.relativeLayout_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok_newfolder, "field 'relativeLayout_ok'", RelativeLayout.class);
    target.editText_newNamefolder = Utils.findRequiredViewAsType(source, R.id.edit_newfolder, "field 'editText_newNamefolder'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogCreateFolder target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_cancel = null;
    target.relativeLayout_ok = null;
    target.editText_newNamefolder = null;
  }
}
