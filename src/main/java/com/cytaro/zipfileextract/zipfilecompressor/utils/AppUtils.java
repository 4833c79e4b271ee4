/*
 * Static helpers: a network check, fetching and activating Firebase Remote Config, and a
 * full-screen transparent progress dialog. It also has one instance method, which shows or hides
 * the soft keyboard.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.cytaro.zipfileextract.zipfilecompressor.R;

public class AppUtils {
    private static AppUtils instance;

    private AppUtils() { }

    /**
     * Creates the single instance on the first call; the instance is needed only for
     * setKeyboardVisible, the one non-static method.
     */
    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only if there is an active network and it reports connected. With no active
        // network, getActiveNetworkInfo returns null and the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void fetchRemoteConfig() {

        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
        // Defaults from the XML resource answer reads until fetched values are activated.
        config.setDefaults(R.xml.remote_config_defaults);

        long cacheExpiration = AppConstants.cacheDuration; // 12 hours in seconds.
        // In developer mode the cache is skipped.

        if (config.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // fetch reuses cached values younger than cacheExpiration seconds instead of contacting
        // the server; the listener runs asynchronously once the fetch finishes.
        config.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("ExampleApps", "Remote config " + config.getString("welcome_message"));
                    // Fetched values stay inactive until activateFetched, so only a successful
                    // fetch changes what later get calls return. On failure the earlier values or
                    // the defaults stay.
                    config.activateFetched();
                }
                else {
                    Log.d("ExampleApps", "Fetch fail");
                }
            }
        });

    }

    //////////progress dialog popup style
    public static ProgressDialog showProgressDialog(final Context context, boolean isCancelable) {
        // The caller receives the dialog already shown and must dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(context, R.style.TransparentDialogTheme);
        // show comes before setContentView because the dialog builds its own layout when first
        // shown, and that layout would replace a view set earlier.
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setIndeterminate(true);
        // isCancelable decides whether the back key dismisses the dialog; touches outside never
        // do.
        progressDialog.setCancelable(isCancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    /**
     * Shows or hides the soft keyboard for the view.
     */
    public void setKeyboardVisible(boolean visible, EditText view) {
        InputMethodManager inputMgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
