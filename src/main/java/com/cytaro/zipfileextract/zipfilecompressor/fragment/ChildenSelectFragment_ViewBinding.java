/*
 * Copies the views of an inflated ChildenSelectFragment layout into the fragment's fields and
 * routes clicks on three of them to its setEventBack, setEventChoiseAll and compress methods. The
 * constructor does all the lookups and listener setup at once. unbind reverses it and may be
 * called only once per binding. The three clickable views are also held here, so unbind can still
 * detach their listeners after it has nulled the target's fields.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class ChildenSelectFragment_ViewBinding implements Unbinder {
  private ChildenSelectFragment target;

  /**
   * Each of these fields holds a clicked view only so that unbind can clear its listener.
   */
  private View viewChoiseAll;

  private View viewBack;

  private View viewCompress;

  /**
   * Every lookup is required: ButterKnife's Utils throws an IllegalStateException naming the
   * quoted field if the id is absent from source or the view has the wrong type.
   */
  public ChildenSelectFragment_ViewBinding(final ChildenSelectFragment target, View source) {
    this.target = target;

    View view;
    target.mPathListView = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path, "field 'mPathListView'", RecyclerView.class);
    target.recyclerView_select = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerView_select'", RecyclerView.class);
    target.textView_select = Utils.findRequiredViewAsType(source, R.id.txt_select_ch, "field 'textView_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back_select_ch, "field 'imageView_back' and method 'setEventBack'");
    target.imageView_back = Utils.castView(view, R.id.btn_back_select_ch, "field 'imageView_back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores clicks until a reset it posts to the main thread has run,
    // so a fast double tap calls setEventBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_choise_all_ch, "field 'imageView_choise_all' and method 'setEventChoiseAll'");
    target.imageView_choise_all = Utils.castView(view, R.id.btn_choise_all_ch, "field 'imageView_choise_all'", ImageView.class);
    viewChoiseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventChoiseAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_compress_sl, "field 'relativeLayout_bottom' and method 'compress'");
    target.relativeLayout_bottom = Utils.castView(view, R.id.rela_compress_sl, "field 'relativeLayout_bottom'", RelativeLayout.class);
    viewCompress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.compress();
      }
    });
    target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty_sl, "field 'relativeLayout_empty'", RelativeLayout.class);
    target.textView_nameSl = Utils.findRequiredViewAsType(source, R.id.txt_name_sl, "field 'textView_nameSl'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildenSelectFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here instead of
    // clearing an already released fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPathListView = null;
    target.recyclerView_select = null;
    target.textView_select = null;
    target.imageView_back = null;
    target.imageView_choise_all = null;
    target.relativeLayout_bottom = null;
    target.relativeLayout_empty = null;
    target.textView_nameSl = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the fragment.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChoiseAll.setOnClickListener(null);
    viewChoiseAll = null;
    viewCompress.setOnClickListener(null);
    viewCompress = null;
  }
}
