/*
 * Links a SettingFragment's back button, size label and rate row to its fields, and sends clicks
 * on the button and the row to setEventBack and setEventRate. unbind nulls the fields and detaches
 * both listeners, and it can run only once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Kept so that unbind can still reach these views after the target's fields are nulled.
   */
  private View viewBack;

  private View viewRate;

  /**
   * Any missing id or wrong view type makes ButterKnife's Utils throw an IllegalStateException
   * naming the quoted field.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_setting, "field 'imageView_back' and method 'setEventBack'");
    target.imageView_back = Utils.castView(view, R.id.btn_back_setting, "field 'imageView_back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventBack();
      }
    });
    target.textView_size = Utils.findRequiredViewAsType(source, R.id.txt_size_st, "field 'textView_size'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeLayout9, "field 'relativeLayout_rate' and method 'setEventRate'");
    target.relativeLayout_rate = Utils.castView(view, R.id.relativeLayout9, "field 'relativeLayout_rate'", RelativeLayout.class);
    viewRate = view;
    // The debounce drops clicks until its reset, posted to the main thread, has run, so a double
    // tap opens the store once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventRate();
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView_back = null;
    target.textView_size = null;
    target.relativeLayout_rate = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
  }
}
