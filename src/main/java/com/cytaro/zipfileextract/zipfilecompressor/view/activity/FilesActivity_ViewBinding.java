/*
 * Binds views from an inflated FilesActivity layout into the activity's fields and sends clicks on
 * the back image and the logout layout to the activity's handlers. The constructor does every
 * lookup and attaches both listeners. unbind undoes this: it nulls the activity's view fields and
 * detaches both listeners. It may run only once per binding.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class FilesActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind, so a second unbind call finds null and
     * throws.
     */
    private FilesActivity activity;
    /**
     * Holds the clicked view itself so unbind can still remove its listener after the activity's
     * field for it has been nulled.
     */
    private View backView;
    private View logoutView;

    public FilesActivity_ViewBinding(final FilesActivity activity, View view) {
        this.activity = activity;
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.files_list, "field 'recyclerView'", RecyclerView.class);
        View backButtonView = Utils.findRequiredView(view, R.id.btn_back_drop, "field 'imageView_back' and method 'setEventBack'");
        activity.imageView_back = Utils.castView(backButtonView, R.id.btn_back_drop, "field 'imageView_back'", ImageView.class);
        backView = backButtonView;
        // The anonymous listener captures the final activity parameter, so the view keeps the
        // activity reachable until unbind clears this listener.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setEventBack();
            }
        });
        activity.textView_name = Utils.findRequiredViewAsType(view, R.id.txt_name_drop, "field 'textView_name'", TextView.class);
        View logoutButtonView = Utils.findRequiredView(view, R.id.rela_logout_drop, "field 'btn_logout' and method 'setEventLogout'");
        activity.btn_logout = Utils.castView(logoutButtonView, R.id.rela_logout_drop, "field 'btn_logout'", RelativeLayout.class);
        logoutView = logoutButtonView;
        logoutButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.setEventLogout();
            }
        });
    }

    @Override
    public void unbind() {
        FilesActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.recyclerView = null;
        activity.imageView_back = null;
        activity.textView_name = null;
        activity.btn_logout = null;
        // Removing the listener drops the view's hold on the activity captured inside it.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.logoutView.setOnClickListener(null);
        this.logoutView = null;
    }
}
