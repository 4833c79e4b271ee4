/*
 * Connects the seven views of a ListMainAdapter.ViewHolder to the views with matching ids in a
 * row, and later clears them. The constructor fills the holder's fields right away. unbind nulls
 * this binder's own reference and then those fields, and it can run only once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class ListMainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListMainAdapter.ViewHolder target;

  public ListMainAdapter$ViewHolder_ViewBinding(ListMainAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup checks that the id is present and that the view has the requested type. The
    // quoted field name appears in ButterKnife's error message, so a layout missing any of these
    // ids fails here, when the row is bound.
    target.icon = Utils.findRequiredViewAsType(source, R.id.img_item, "field 'icon'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.txt_name_forder, "field 'fileName'", TextView.class);
    target.subCount = Utils.findRequiredViewAsType(source, R.id.txt_size_folder, "field 'subCount'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'time'", TextView.class);
    target.imageView_choise_item = Utils.findRequiredViewAsType(source, R.id.btn_choise_item, "field 'imageView_choise_item'", ImageView.class);
    target.imageView_disable = Utils.findRequiredViewAsType(source, R.id.bg_disable, "field 'imageView_disable'", ImageView.class);
    target.imageView_videos = Utils.findRequiredViewAsType(source, R.id.img_videos, "field 'imageView_videos'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListMainAdapter.ViewHolder target = this.target;
    // The binder's own reference is cleared before the holder's fields, so a second unbind finds
    // null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.fileName = null;
    target.subCount = null;
    target.time = null;
    target.imageView_choise_item = null;
    target.imageView_disable = null;
    target.imageView_videos = null;
  }
}
