/*
 * Wires PreViewImageActivity's views and click handlers to the inflated layout, and releases them
 * again. The constructor finds each view by id and casts it into the activity's field. The back
 * and choice views also get debounced listeners that call setEventback and setEventChoise. unbind
 * nulls the fields, removes both listeners and can run only once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class PreViewImageActivity_ViewBinding implements Unbinder {
    private PreViewImageActivity target;
    /**
     * Kept so that unbind can remove the listeners set here.
     */
    private View backView;
    private View choiceView;

    public PreViewImageActivity_ViewBinding(final PreViewImageActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method.
        view = Utils.findRequiredView(source, R.id.btn_back_preview, "field 'imageView_back' and method 'setEventback'");
        target.imageView_back = Utils.castView(view, R.id.btn_back_preview, "field 'imageView_back'", ImageView.class);
        backView = view;
        // The debouncing listener ignores repeat clicks that arrive before the previous click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventback();
            }
        });
        target.textView_name = Utils.findRequiredViewAsType(source, R.id.txt_name_pre, "field 'textView_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_choise_preview, "field 'imageView_choise' and method 'setEventChoise'");
        target.imageView_choise = Utils.castView(view, R.id.btn_choise_preview, "field 'imageView_choise'", ImageView.class);
        choiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setEventChoise();
            }
        });
        target.constraintLayout_pre = Utils.findRequiredViewAsType(source, R.id.layout_pre, "field 'constraintLayout_pre'", ConstraintLayout.class);
        target.constraintLayout_toolbal_pre = Utils.findRequiredViewAsType(source, R.id.rela_previewImage, "field 'constraintLayout_toolbal_pre'", ConstraintLayout.class);
        // Fails with this description if the layout lacks a ViewPager with that id.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        PreViewImageActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView_back = null;
        target.textView_name = null;
        target.imageView_choise = null;
        target.constraintLayout_pre = null;
        target.constraintLayout_toolbal_pre = null;
        target.viewPager = null;

        // Removing the listeners drops the views' references back to the activity.
        backView.setOnClickListener(null);
        backView = null;
        choiceView.setOnClickListener(null);
        choiceView = null;
    }
}
