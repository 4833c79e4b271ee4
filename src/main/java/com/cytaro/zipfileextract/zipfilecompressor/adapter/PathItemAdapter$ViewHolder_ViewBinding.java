/*
 * Fills and clears the two text views of a PathItemAdapter.ViewHolder. The constructor finds
 * path_list_text and txt_txt in the row by id and type and assigns them. unbind sets both fields
 * to null.
 */
package com.cytaro.zipfileextract.zipfilecompressor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class PathItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PathItemAdapter.ViewHolder target;

  public PathItemAdapter$ViewHolder_ViewBinding(PathItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.pathText = Utils.findRequiredViewAsType(source, R.id.path_list_text, "field 'pathText'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.txt_txt, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    PathItemAdapter.ViewHolder target = this.target;
    // target is cleared on the first call, so any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pathText = null;
    target.textView = null;
  }
}
