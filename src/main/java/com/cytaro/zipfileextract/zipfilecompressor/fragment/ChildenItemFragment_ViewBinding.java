/*
 * Connects a ChildenItemFragment to its inflated layout: the constructor finds each view by id
 * under source, casts it into the matching fragment field, and attaches debounced click listeners
 * that call the fragment's handler methods. The twelve clickable views are also kept here so that
 * unbind can detach their listeners. After the first unbind the fragment's view fields are null,
 * and a second call throws.
 */
package com.cytaro.zipfileextract.zipfilecompressor.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class ChildenItemFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and checks it to reject a repeated call.
   */
  private ChildenItemFragment target;

  /**
   * Each of these fields keeps a clickable view so that unbind can remove its listener after the
   * fragment's own field has been cleared.
   */
  private View viewBack;

  private View viewAddFile;

  private View viewSearch;

  private View viewSort;

  private View viewChoiseAll;

  private View viewClose;

  private View viewExtract;

  private View viewCompress;

  private View viewMove;

  private View viewDelete;

  private View viewShare;

  private View viewCloseSearch;

  /**
   * Every id looked up here must exist under source, or findRequiredView throws an exception whose
   * message includes the quoted description, leaving the fragment only partly bound.
   */
  public ChildenItemFragment_ViewBinding(final ChildenItemFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast into the fragment field,
    // remembered in the binding and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_childen, "field 'imageView_back_childen' and method 'setClickBack'");
    target.imageView_back_childen = Utils.castView(view, R.id.btn_back_childen, "field 'imageView_back_childen'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
    // re-enable it posted after the previous click, so a quick double tap on any of these buttons
    // triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the final constructor parameter, so the handler still reaches the
        // fragment after this.target is cleared; unbind removes the listener to end that.
        target.setClickBack();
      }
    });
    // Views without a click handler are found and cast in one call and are not remembered by the
    // binding.
    target.imageView_extract = Utils.findRequiredViewAsType(source, R.id.btn_extract_ch, "field 'imageView_extract'", ImageView.class);
    target.textView_extract = Utils.findRequiredViewAsType(source, R.id.txt_extract_ch, "field 'textView_extract'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_file, "field 'imageView_add_childen' and method 'setClickAddFile'");
    target.imageView_add_childen = Utils.castView(view, R.id.btn_add_file, "field 'imageView_add_childen'", ImageView.class);
    viewAddFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClickAddFile();
      }
    });
    target.textView_name_childen = Utils.findRequiredViewAsType(source, R.id.txt_name_file, "field 'textView_name_childen'", TextView.class);
    target.recyclerView_childen = Utils.findRequiredViewAsType(source, R.id.recycler_childen, "field 'recyclerView_childen'", RecyclerView.class);
    // SwipeRefreshLayout and RecyclerView are the support-library classes, so the layout must use
    // those same classes or the cast fails.
    target.swipeRefreshLayout_fragment = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_data_fragment, "field 'swipeRefreshLayout_fragment'", SwipeRefreshLayout.class);
    target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty_select, "field 'relativeLayout_empty'", RelativeLayout.class);
    // mPathListView is a second RecyclerView, bound to fragment_storage_path and separate from the
    // item list.
    target.mPathListView = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path, "field 'mPathListView'", RecyclerView.class);
    target.constraintLayout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'constraintLayout_search'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_seach_file, "field 'imageView_search' and method 'setEventSearch'");
    target.imageView_search = Utils.castView(view, R.id.btn_seach_file, "field 'imageView_search'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventSearch();
      }
    });
    // relativeLayout2 is the id the layout gives this container.
    target.relativeLayout_childent = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout_childent'", RelativeLayout.class);
    target.editText_search = Utils.findRequiredViewAsType(source, R.id.edt_search_childent, "field 'editText_search'", EditText.class);
    // Search, sort and the remaining clickable views repeat the back button's sequence: find,
    // cast, remember, attach a listener.
    view = Utils.findRequiredView(source, R.id.btn_sort_select, "field 'imageView_sort' and method 'setEventSort'");
    target.imageView_sort = Utils.castView(view, R.id.btn_sort_select, "field 'imageView_sort'", ImageView.class);
    viewSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventSort();
      }
    });
    target.relativeLayout_choise = Utils.findRequiredViewAsType(source, R.id.rela_choise_ch, "field 'relativeLayout_choise'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_choise_all_ch, "field 'imageView_choise_all' and method 'setEventChoiseAll'");
    target.imageView_choise_all = Utils.castView(view, R.id.btn_choise_all_ch, "field 'imageView_choise_all'", ImageView.class);
    viewChoiseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventChoiseAll();
      }
    });
    // Calls setEvenClose, spelled as the fragment declares it; renaming either side breaks this
    // binding.
    view = Utils.findRequiredView(source, R.id.btn_close_ch, "field 'imageView_close' and method 'setEvenClose'");
    target.imageView_close = Utils.castView(view, R.id.btn_close_ch, "field 'imageView_close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEvenClose();
      }
    });
    target.textView_amount = Utils.findRequiredViewAsType(source, R.id.txt_amount_ch, "field 'textView_amount'", TextView.class);
    target.constraintLayout_bottom = Utils.findRequiredViewAsType(source, R.id.rela_bottom_ch, "field 'constraintLayout_bottom'", ConstraintLayout.class);
    // The whole RelativeLayout row, not an icon, is the click target for extract, and the
    // compress, move, delete and share rows below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.rela_extract_ch, "field 'relativeLayout_extract' and method 'extract'");
    target.relativeLayout_extract = Utils.castView(view, R.id.rela_extract_ch, "field 'relativeLayout_extract'", RelativeLayout.class);
    viewExtract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.extract();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_compress_ch, "field 'relativeLayout_compress' and method 'compress'");
    target.relativeLayout_compress = Utils.castView(view, R.id.rela_compress_ch, "field 'relativeLayout_compress'", RelativeLayout.class);
    viewCompress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.compress();
      }
    });
    // The layout id rela_movie_ch is the one bound to the move action.
    view = Utils.findRequiredView(source, R.id.rela_movie_ch, "field 'relativeLayout_move' and method 'setEventMoveItem'");
    target.relativeLayout_move = Utils.castView(view, R.id.rela_movie_ch, "field 'relativeLayout_move'", RelativeLayout.class);
    viewMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventMoveItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_delete_ch, "field 'relativeLayout_delete' and method 'setEventDelete'");
    target.relativeLayout_delete = Utils.castView(view, R.id.rela_delete_ch, "field 'relativeLayout_delete'", RelativeLayout.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_share_ch, "field 'relativeLayout_share' and method 'share'");
    target.relativeLayout_share = Utils.castView(view, R.id.rela_share_ch, "field 'relativeLayout_share'", RelativeLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    // The close-search button uses the generic id R.id.imageView, so the first view with that id
    // found under source is the one bound here.
    view = Utils.findRequiredView(source, R.id.imageView, "field 'imageView_close_search' and method 'setEventCloseSearch'");
    target.imageView_close_search = Utils.castView(view, R.id.imageView, "field 'imageView_close_search'", ImageView.class);
    viewCloseSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setEventCloseSearch();
      }
    });
  }

  /**
   * Breaks the links in both directions so that the fragment no longer holds the old views and
   * those views no longer call into the fragment.
   */
  @Override
  public void unbind() {
    ChildenItemFragment target = this.target;
    // Rejects a second call before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every fragment field the constructor set, including the clickable ones, which is why
    // the listeners below are removed through the binding's own references.
    target.imageView_back_childen = null;
    target.imageView_extract = null;
    target.textView_extract = null;
    target.imageView_add_childen = null;
    target.textView_name_childen = null;
    target.recyclerView_childen = null;
    target.swipeRefreshLayout_fragment = null;
    target.relativeLayout_empty = null;
    target.mPathListView = null;
    target.constraintLayout_search = null;
    target.imageView_search = null;
    target.relativeLayout_childent = null;
    target.editText_search = null;
    target.imageView_sort = null;
    target.relativeLayout_choise = null;
    target.imageView_choise_all = null;
    target.imageView_close = null;
    target.textView_amount = null;
    target.constraintLayout_bottom = null;
    target.relativeLayout_extract = null;
    target.relativeLayout_compress = null;
    target.relativeLayout_move = null;
    target.relativeLayout_delete = null;
    target.relativeLayout_share = null;
    target.imageView_close_search = null;

    // Each listener holds the fragment, so it is detached from the remembered view before that
    // reference is dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddFile.setOnClickListener(null);
    viewAddFile = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSort.setOnClickListener(null);
    viewSort = null;
    viewChoiseAll.setOnClickListener(null);
    viewChoiseAll = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewExtract.setOnClickListener(null);
    viewExtract = null;
    viewCompress.setOnClickListener(null);
    viewCompress = null;
    viewMove.setOnClickListener(null);
    viewMove = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewCloseSearch.setOnClickListener(null);
    viewCloseSearch = null;
  }
}
