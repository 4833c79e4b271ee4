/*
 * Fills the seven view fields of a ChildentStorageFragment from its inflated root view and nulls
 * them again in unbind. No click listeners are set, so unbind has only fields to clear.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class ChildentStorageFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which clears it.
   */
  private ChildentStorageFragment target;

  /**
   * Each lookup throws an IllegalStateException naming the quoted field if the id is missing from
   * source or the view is not of the given class, so every id must exist in the layout.
   */
  public ChildentStorageFragment_ViewBinding(ChildentStorageFragment target, View source) {
    this.target = target;

    target.mPathListView = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path, "field 'mPathListView'", RecyclerView.class);
    target.recyclerView_select = Utils.findRequiredViewAsType(source, R.id.recyclerView_select, "field 'recyclerView_select'", RecyclerView.class);
    target.textView_select = Utils.findRequiredViewAsType(source, R.id.txt_select_ch, "field 'textView_select'", TextView.class);
    target.imageView_back = Utils.findRequiredViewAsType(source, R.id.btn_back_select_ch, "field 'imageView_back'", ImageView.class);
    target.imageView_choise_all = Utils.findRequiredViewAsType(source, R.id.btn_choise_all_ch, "field 'imageView_choise_all'", ImageView.class);
    target.relativeLayout_bottom = Utils.findRequiredViewAsType(source, R.id.rela_compress_sl, "field 'relativeLayout_bottom'", RelativeLayout.class);
    target.textView_nameSl = Utils.findRequiredViewAsType(source, R.id.txt_name_sl, "field 'textView_nameSl'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildentStorageFragment target = this.target;
    // target is nulled before the fields are, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPathListView = null;
    target.recyclerView_select = null;
    target.textView_select = null;
    target.imageView_back = null;
    target.imageView_choise_all = null;
    target.relativeLayout_bottom = null;
    target.textView_nameSl = null;
  }
}
