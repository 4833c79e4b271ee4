/*
 * Wires MainActivity to its inflated layout by looking up each required view by id and storing it,
 * cast to its widget type, in an activity field. The constructor also attaches listeners to
 * fourteen views, each calling one no-argument handler on the activity. unbind reverses this: it
 * nulls every activity field assigned here and removes the fourteen listeners through the views
 * kept in this object. Construction must come before unbind, and unbind may run only once, since
 * the activity reference it checks is cleared on the first call.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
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

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind tests it to reject a repeat call with
     * IllegalStateException.
     */
    private MainActivity activity;
    /**
     * This and the other View fields each hold a view that got a click listener, kept so unbind
     * can detach it; views bound without a listener get no such field here.
     */
    private View backSearchView;
    private View closeSearchView;
    private View closeView;
    private View compressView;
    private View createFolderView;
    private View deleteView;
    private View chooseAllView;
    private View extractView;
    private View fabView;
    private View movieView;
    private View searchView;
    private View settingsView;
    private View shareView;
    private View sortView;

    /**
     * Lookups run in source order. If an id is missing, the Utils lookup throws and names the
     * field from its description string, so construction stops there with the earlier activity
     * fields already assigned and no unbinder returned.
     */
    public MainActivity_ViewBinding(final MainActivity activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType does the lookup and the cast in one call; the quoted description
        // is used only to build the error message.
        activity.recyclerView_listData = Utils.findRequiredViewAsType(view, R.id.recyclerView_listData, "field 'recyclerView_listData'", RecyclerView.class);
        activity.textView_exstract = Utils.findRequiredViewAsType(view, R.id.txt_extract, "field 'textView_exstract'", TextView.class);
        activity.textView_compress = Utils.findRequiredViewAsType(view, R.id.txt_compress, "field 'textView_compress'", TextView.class);
        activity.imageView_extract = Utils.findRequiredViewAsType(view, R.id.btn_extract, "field 'imageView_extract'", ImageView.class);
        activity.relativeLayout_empty = Utils.findRequiredViewAsType(view, R.id.rela_empty, "field 'relativeLayout_empty'", RelativeLayout.class);
        // For clickable views the work is split: findRequiredView returns a plain View that is
        // kept for the listener, and castView then gives the typed reference stored in the
        // activity. The description names both the field and the handler so a failure points at
        // either.
        View createFolderButtonView = Utils.findRequiredView(view, R.id.rippleView, "field 'rlCreateFolder' and method 'createNewFolder'");
        activity.rlCreateFolder = Utils.castView(createFolderButtonView, R.id.rippleView, "field 'rlCreateFolder'", RelativeLayout.class);
        createFolderView = createFolderButtonView;
        // DebouncingOnClickListener forwards a click to doClick while damping rapid repeat taps,
        // so one burst of taps does not start createNewFolder several times.
        createFolderButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.createNewFolder();
            }
        });
        // Views bound without a listener, like this one, only have their activity field nulled in
        // unbind.
        activity.relativeLayout = Utils.findRequiredViewAsType(view, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        activity.rlChoice = Utils.findRequiredViewAsType(view, R.id.rela_choice, "field 'rlChoice'", RelativeLayout.class);
        activity.constraintLayout_bottom = Utils.findRequiredViewAsType(view, R.id.rela_bottom, "field 'constraintLayout_bottom'", ConstraintLayout.class);
        activity.textView_create = Utils.findRequiredViewAsType(view, R.id.txt_createFolder, "field 'textView_create'", TextView.class);
        activity.imageView_folder = Utils.findRequiredViewAsType(view, R.id.img1, "field 'imageView_folder'", ImageView.class);
        // Example: a tap on the view with id fab reaches the listener attached below, which calls
        // activity.setSelectFolder(); the same view is stored as activity.fab and as fabView.
        View fabButtonView = Utils.findRequiredView(view, R.id.fab, "field 'fab' and method 'setSelectFolder'");
        activity.fab = Utils.castView(fabButtonView, R.id.fab, "field 'fab'", FloatingActionButton.class);
        fabView = fabButtonView;
        fabButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setSelectFolder();
            }
        });
        // The handler name setClode must match the activity method exactly, since the call below
        // is plain Java and will not compile otherwise.
        View closeButtonView = Utils.findRequiredView(view, R.id.btn_close, "field 'imageView_close' and method 'setClode'");
        activity.imageView_close = Utils.castView(closeButtonView, R.id.btn_close, "field 'imageView_close'", ImageView.class);
        closeView = closeButtonView;
        closeButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setClode();
            }
        });
        // The layout id and the field name differ, btn_seach versus imageView_search; only the
        // R.id constant links to the layout, and the quoted text just feeds error messages.
        View searchButtonView = Utils.findRequiredView(view, R.id.btn_seach, "field 'imageView_search' and method 'setEventSearch'");
        activity.imageView_search = Utils.castView(searchButtonView, R.id.btn_seach, "field 'imageView_search'", ImageView.class);
        searchView = searchButtonView;
        searchButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setEventSearch();
            }
        });
        activity.textView_amount = Utils.findRequiredViewAsType(view, R.id.txt_amount, "field 'textView_amount'", TextView.class);
        // Same pattern again: the view is stored typed in the activity, kept untyped here, and
        // wired to setChoiseAll.
        View chooseAllButtonView = Utils.findRequiredView(view, R.id.btn_choise_all, "field 'imageView_choise_all' and method 'setChoiseAll'");
        activity.imageView_choise_all = Utils.castView(chooseAllButtonView, R.id.btn_choise_all, "field 'imageView_choise_all'", ImageView.class);
        chooseAllView = chooseAllButtonView;
        chooseAllButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setChoiseAll();
            }
        });
        // A whole RelativeLayout serves as the click target here, so taps anywhere inside it reach
        // setClickExtract.
        View extractButtonView = Utils.findRequiredView(view, R.id.rela_extract, "field 'relativeLayout_extract' and method 'setClickExtract'");
        activity.relativeLayout_extract = Utils.castView(extractButtonView, R.id.rela_extract, "field 'relativeLayout_extract'", RelativeLayout.class);
        extractView = extractButtonView;
        extractButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setClickExtract();
            }
        });
        View compressButtonView = Utils.findRequiredView(view, R.id.rela_compress, "field 'relativeLayout_compress' and method 'setClickCompress'");
        activity.relativeLayout_compress = Utils.castView(compressButtonView, R.id.rela_compress, "field 'relativeLayout_compress'", RelativeLayout.class);
        compressView = compressButtonView;
        compressButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setClickCompress();
            }
        });
        // The movie layout follows the same pattern; its handler is setClickMovie.
        View movieButtonView = Utils.findRequiredView(view, R.id.rela_movie, "field 'relativeLayout_movvie' and method 'setClickMovie'");
        activity.relativeLayout_movvie = Utils.castView(movieButtonView, R.id.rela_movie, "field 'relativeLayout_movvie'", RelativeLayout.class);
        movieView = movieButtonView;
        movieButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setClickMovie();
            }
        });
        View deleteButtonView = Utils.findRequiredView(view, R.id.rela_delete, "field 'relativeLayout_delete' and method 'setClickDelete'");
        activity.relativeLayout_delete = Utils.castView(deleteButtonView, R.id.rela_delete, "field 'relativeLayout_delete'", RelativeLayout.class);
        deleteView = deleteButtonView;
        deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setClickDelete();
            }
        });
        View shareButtonView = Utils.findRequiredView(view, R.id.rela_share, "field 'relativeLayout_share' and method 'setClickShare'");
        activity.relativeLayout_share = Utils.castView(shareButtonView, R.id.rela_share, "field 'relativeLayout_share'", RelativeLayout.class);
        shareView = shareButtonView;
        shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setClickShare();
            }
        });
        // The view with id btn_more is stored as imageView_sort and calls setSortFolder when
        // clicked.
        View sortButtonView = Utils.findRequiredView(view, R.id.btn_more, "field 'imageView_sort' and method 'setSortFolder'");
        activity.imageView_sort = Utils.castView(sortButtonView, R.id.btn_more, "field 'imageView_sort'", ImageView.class);
        sortView = sortButtonView;
        sortButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setSortFolder();
            }
        });
        View settingsButtonView = Utils.findRequiredView(view, R.id.btn_settings, "field 'imageView_settings' and method 'setEventSetting'");
        activity.imageView_settings = Utils.castView(settingsButtonView, R.id.btn_settings, "field 'imageView_settings'", ImageView.class);
        settingsView = settingsButtonView;
        settingsButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setEventSetting();
            }
        });
        activity.editText_search = Utils.findRequiredViewAsType(view, R.id.edt_search_main, "field 'editText_search'", EditText.class);
        // The back button in the search bar fills the activity field imageView_back and calls
        // setEventBack.
        View backSearchButtonView = Utils.findRequiredView(view, R.id.btn_back_search_main, "field 'imageView_back' and method 'setEventBack'");
        activity.imageView_back = Utils.castView(backSearchButtonView, R.id.btn_back_search_main, "field 'imageView_back'", ImageView.class);
        backSearchView = backSearchButtonView;
        backSearchButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setEventBack();
            }
        });
        // The search bar's close button is bound separately from btn_close above, with its own
        // field and handler.
        View closeSearchButtonView = Utils.findRequiredView(view, R.id.btn_close_search, "field 'imageView_close_search' and method 'setEventCloseSearch'");
        activity.imageView_close_search = Utils.castView(closeSearchButtonView, R.id.btn_close_search, "field 'imageView_close_search'", ImageView.class);
        closeSearchView = closeSearchButtonView;
        closeSearchButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setEventCloseSearch();
            }
        });
        // The last two lookups take no listener, so no View field is kept for them.
        activity.constraintLayout_search = Utils.findRequiredViewAsType(view, R.id.layout_search_main, "field 'constraintLayout_search'", ConstraintLayout.class);
        activity.imageView_compress = Utils.findRequiredViewAsType(view, R.id.btn_compress, "field 'imageView_compress'", ImageView.class);
    }

    /**
     * Tears down in a fixed order: reject a repeat call, clear the activity reference, null the
     * activity's fields, then detach listeners.
     */
    @Override
    public void unbind() {
        MainActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other step, so a second call fails at the null check even if this one
        // stops partway.
        this.activity = null;
        // Each view field assigned in the constructor is nulled so the activity no longer holds
        // views from this layout.
        activity.recyclerView_listData = null;
        activity.textView_exstract = null;
        activity.textView_compress = null;
        activity.imageView_extract = null;
        activity.relativeLayout_empty = null;
        activity.rlCreateFolder = null;
        activity.relativeLayout = null;
        activity.rlChoice = null;
        activity.constraintLayout_bottom = null;
        activity.textView_create = null;
        activity.imageView_folder = null;
        activity.fab = null;
        activity.imageView_close = null;
        activity.imageView_search = null;
        activity.textView_amount = null;
        activity.imageView_choise_all = null;
        activity.relativeLayout_extract = null;
        activity.relativeLayout_compress = null;
        activity.relativeLayout_movvie = null;
        activity.relativeLayout_delete = null;
        activity.relativeLayout_share = null;
        activity.imageView_sort = null;
        activity.imageView_settings = null;
        activity.editText_search = null;
        activity.imageView_back = null;
        activity.imageView_close_search = null;
        activity.constraintLayout_search = null;
        activity.imageView_compress = null;
        // Listeners are removed through the View fields kept here, because the matching activity
        // fields were nulled just above; clearing the listener also drops the view's hold on the
        // activity captured inside it.
        this.createFolderView.setOnClickListener(null);
        this.createFolderView = null;
        this.fabView.setOnClickListener(null);
        this.fabView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        this.searchView.setOnClickListener(null);
        this.searchView = null;
        this.chooseAllView.setOnClickListener(null);
        this.chooseAllView = null;
        this.extractView.setOnClickListener(null);
        this.extractView = null;
        this.compressView.setOnClickListener(null);
        this.compressView = null;
        this.movieView.setOnClickListener(null);
        this.movieView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
        this.sortView.setOnClickListener(null);
        this.sortView = null;
        this.settingsView.setOnClickListener(null);
        this.settingsView = null;
        this.backSearchView.setOnClickListener(null);
        this.backSearchView = null;
        // The last detach and null for the search bar's close button completes the teardown;
        // fourteen listeners are removed in all, one per kept View field.
        this.closeSearchView.setOnClickListener(null);
        this.closeSearchView = null;
    }
}
