/*
 * Connects MoveActivity's annotated fields and click methods to the inflated layout, and later
 * disconnects them. The constructor looks up each view in source by id, casts it to the field's
 * type and stores it in the target. The done, cancel and back views also get click listeners that
 * call the activity's handler methods. unbind reverses this once: it clears the fields, detaches
 * the listeners and drops the view references it kept for that purpose.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class MoveActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private MoveActivity target;
    /**
     * These three views are kept only so that unbind can detach their listeners.
     */
    private View doneView;
    private View cancelView;
    private View backView;

    public MoveActivity_ViewBinding(final MoveActivity target, View source) {
        this.target = target;

        // Fails with the given description text when the id is missing or the view has another
        // type, so a layout change shows which field broke.
        target.recyclerView_move = Utils.findRequiredViewAsType(source, R.id.recycler_move, "field 'recyclerView_move'", RecyclerView.class);
        target.recyclerView_path_move = Utils.findRequiredViewAsType(source, R.id.fragment_storage_path_move, "field 'recyclerView_path_move'", RecyclerView.class);
        target.relativeLayout_empty = Utils.findRequiredViewAsType(source, R.id.rela_empty_move, "field 'relativeLayout_empty'", RelativeLayout.class);
        View view;
        // This view serves both a field and a click method, so it is found once, cast for the
        // field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.btn_back_move, "field 'imageView_back' and method 'setEventback'");
        target.imageView_back = Utils.castView(view, R.id.btn_back_move, "field 'imageView_back'", ImageView.class);
        backView = view;
        // butterknife's debouncing listener drops extra clicks that arrive before the previous one
        // has been handled, so a single tap calls setEventback once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventback();
            }
        });
        target.textView_name = Utils.findRequiredViewAsType(source, R.id.txt_name_move, "field 'textView_name'", TextView.class);
        target.constraintLayout_move = Utils.findRequiredViewAsType(source, R.id.layout_move, "field 'constraintLayout_move'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_done_move_ch, "field 'relativeLayout_done_move' and method 'setEventDoneMove'");
        target.relativeLayout_done_move = Utils.castView(view, R.id.btn_done_move_ch, "field 'relativeLayout_done_move'", RelativeLayout.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventDoneMove();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel_move_ch, "field 'relativeLayout_cane_move' and method 'setEventCanelMove'");
        target.relativeLayout_cane_move = Utils.castView(view, R.id.btn_cancel_move_ch, "field 'relativeLayout_cane_move'", RelativeLayout.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventCanelMove();
            }
        });
    }

    @Override
    public void unbind() {
        MoveActivity target = this.target;
        // A second call to unbind throws instead of clearing everything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView_move = null;
        target.recyclerView_path_move = null;
        target.relativeLayout_empty = null;
        target.imageView_back = null;
        target.textView_name = null;
        target.constraintLayout_move = null;
        target.relativeLayout_done_move = null;
        target.relativeLayout_cane_move = null;

        // Detaching the listeners removes the views' references back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
