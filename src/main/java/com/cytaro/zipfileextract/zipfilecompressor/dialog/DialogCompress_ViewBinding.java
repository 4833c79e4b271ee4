/*
 * Wires DialogCompress's layout to its fields. The cancel and OK views get debounced listeners
 * that call clickCancel and clickOK. The two switches, the radio group and the name field are
 * looked up by id and cast to their classes. unbind reverses this, nulling the six fields and
 * removing both listeners.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogCompress_ViewBinding implements Unbinder {
  private DialogCompress target;

  private View viewCancel;

  private View viewOk;

  /**
   * Each lookup throws if the id is missing or the view is not of the expected class, naming the
   * field in the message. The debounced listener ignores a further click until the main thread has
   * run again, so one tap starts one compression.
   */
  public DialogCompress_ViewBinding(DialogCompress target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_canel_compress, "field 'relativeLayout_cancel' and method 'clickCancel'");
    target.relativeLayout_cancel = Utils.castView(view, R.id.btn_canel_compress, "field 'relativeLayout_cancel'", RelativeLayout.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok_compress, "field 'relativeLayout_ok' and method 'clickOK'");
    target.relativeLayout_ok = Utils.castView(view, R.id.btn_ok_compress, "field 'relativeLayout_ok'", RelativeLayout.class);
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOK();
      }
    });
    target.passwordSwitch = Utils.findRequiredViewAsType(source, R.id.switch_password, "field 'passwordSwitch'", Switch.class);
    target.resizeSwitch = Utils.findRequiredViewAsType(source, R.id.switch_resize, "field 'resizeSwitch'", Switch.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edit_compress, "field 'edtName'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogCompress target = this.target;
    // Calling unbind twice throws; target is cleared first so that a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_cancel = null;
    target.relativeLayout_ok = null;
    target.passwordSwitch = null;
    target.resizeSwitch = null;
    target.radioGroup = null;
    target.edtName = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
