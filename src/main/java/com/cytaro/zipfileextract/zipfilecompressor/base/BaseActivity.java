/*
 * Base screen for the app's activities; each subclass supplies its layout id and the
 * inflate-error, view and data hooks, and gets one progress dialog per activity, shown with
 * showProgress and dismissed with hideProgress.
 */
package com.cytaro.zipfileextract.zipfilecompressor.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.utils.AppUtils;

/**
 * Inflates getLayoutId(), binds the views, then calls foundView and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public abstract int getLayoutId();

    public abstract void onInflateError();

    public abstract void foundView(View view);

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, onInflateError runs and onCreate still goes on to bind
        // and call foundView and initData.
        try {
            setContentView(getLayoutId());
        } catch (InflateException e) {
            onInflateError();
        }
        ButterKnife.bind(this);
        // The first child of the content frame is the root view of the layout just set.
        foundView(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        initData();
    }

    /**
     * Calls may repeat before a hide; one dialog is kept.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = AppUtils.showProgressDialog(this, false);
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field lets the next showProgress create a fresh dialog.
            progressDialog = null;
        }
    }
}
