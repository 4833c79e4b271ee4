package com.cytaro.zipfileextract.zipfilecompressor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Views are inflated, bound and set up in onCreate, i.e. at the first show(), so fields set after
 * construction are seen by initViews().
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract int getLayoutId();

    public abstract void onInflateError();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            setContentView(getLayoutId());
        } catch (InflateException e) {
            onInflateError();
        }
        ButterKnife.bind(this);
        initViews();
    }
}
