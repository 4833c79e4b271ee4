/*
 * Connects DialogAlertExtract's two buttons to its fields and its click methods, and undoes that
 * on unbind. The constructor finds each view in source by id and stores it in the target's field
 * and in a local field here. It then sets a listener that calls clickCancel or clickOK. unbind
 * clears the target fields and removes both listeners.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogAlertExtract_ViewBinding implements Unbinder {
  private DialogAlertExtract target;

  private View viewCancel;

  private View viewOk;

  /**
   * Utils.findRequiredView throws when the layout lacks the id, naming the field and method from
   * the description string. DebouncingOnClickListener ignores a further click until the main
   * thread has run again, so a quick double tap calls clickOK once.
   */
  public DialogAlertExtract_ViewBinding(DialogAlertExtract target, View source) {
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
  }

  @Override
  public void unbind() {
    DialogAlertExtract target = this.target;
    // A second unbind throws instead of silently clearing nothing. viewCancel and viewOk are kept
    // only so their listeners can be removed here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_cancel = null;
    target.relativeLayout_ok = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
