/*
 * Connects the seven views of a SelectFragmentAdapter.ViewHolder to the ids in its row layout, and
 * disconnects them again. The constructor finds each required view by id and casts it to its
 * expected type. unbind checks that it has not already run, then nulls all seven fields, so a
 * second unbind throws IllegalStateException.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class SelectFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectFragmentAdapter.ViewHolder target;

  public SelectFragmentAdapter$ViewHolder_ViewBinding(SelectFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, with the quoted field name in
    // its message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'icon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.txt_name_forder, "field 'fileName'", TextView.class);
    target.subCount = Utils.findRequiredViewAsType(source, R.id.txt_size_folder, "field 'subCount'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'time'", TextView.class);
    target.imageView_choise_item = Utils.findRequiredViewAsType(source, R.id.btn_choise_item, "field 'imageView_choise_item'", ImageView.class);
    target.imageView_disable = Utils.findRequiredViewAsType(source, R.id.bg_disable, "field 'imageView_disable'", ImageView.class);
    target.imageView_video = Utils.findRequiredViewAsType(source, R.id.img_videos, "field 'imageView_video'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectFragmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.icon = null;
    target.fileName = null;
    target.subCount = null;
    target.time = null;
    target.imageView_choise_item = null;
    target.imageView_disable = null;
    target.imageView_video = null;
  }
}
