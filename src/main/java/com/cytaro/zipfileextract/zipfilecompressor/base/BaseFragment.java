package com.cytaro.zipfileextract.zipfilecompressor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId() and binds it; once the view exists, loadData then setupListeners.
 * Must be hosted by a BaseActivity for the progress calls.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Kept after the fragment is closed, so a background job that finishes later still reaches it.
     */
    protected BaseActivity hostActivity;

    public abstract int getLayoutId();

    public abstract void loadData();

    public abstract void setupListeners();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        setupListeners();
    }

    /**
     * Shows the host's progress dialog while a background job runs; hideProgress() ends it.
     */
    public void showProgress() {
        hostActivity.showProgress();
    }

    public void hideProgress() {
        hostActivity.hideProgress();
    }
}
