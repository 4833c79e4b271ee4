package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.cytaro.zipfileextract.zipfilecompressor.R;

/**
 * Connects the cancel and OK views of the extract layout to the dialog. Both ids are also used by
 * DialogCompress_ViewBinding, so each layout must define them.
 */
public class DialogAlertExtract_ViewBinding implements Unbinder {
  private DialogAlertExtract target;

  private View viewCancel;

  private View viewOk;

  public DialogAlertExtract_ViewBinding(DialogAlertExtract target, View source) {
    this.target = target;

    View view;
    view = b_2.a(source, R.id.btn_canel_compress, "field 'relativeLayout_cancel' and method 'clickCancel'");
    target.relativeLayout_cancel = b_2.b(view, R.id.btn_canel_compress, "field 'relativeLayout_cancel'", RelativeLayout.class);
    // Kept so its click listener can be removed when the binding is cleared.
    viewCancel = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.clickCancel();
      }
    });
    view = b_2.a(source, R.id.btn_ok_compress, "field 'relativeLayout_ok' and method 'clickOK'");
    target.relativeLayout_ok = b_2.b(view, R.id.btn_ok_compress, "field 'relativeLayout_ok'", RelativeLayout.class);
    viewOk = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.clickOK();
      }
    });
  }

  @Override
  public void a() {
    DialogAlertExtract target = this.target;
    // Clearing twice is an error; target is nulled first so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_cancel = null;
    target.relativeLayout_ok = null;

    // Removing the listeners stops clicks from reaching a dialog that is no longer bound.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
