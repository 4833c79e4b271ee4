package com.cytaro.zipfileextract.zipfilecompressor.base;

import android.content.SharedPreferences;

import com.cytaro.zipfileextract.zipfilecompressor.adapter.dropbox.AccountProvider;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;

/**
 * Keeps the Dropbox access token. After Auth.startOAuth2Authentication the token arrives in
 * onResume, where it is stored; each resume with a token sets up AccountProvider and calls onLoggedIn.
 */
public abstract class BaseActivityDropBox extends BaseActivity {

    private SharedPreferences dropboxPrefs() {
        return getSharedPreferences("dropbox-sample", MODE_PRIVATE);
    }

    protected boolean isLinked() {
        return dropboxPrefs().getString("access-token", null) != null;
    }

    protected abstract void onLoggedIn();

    @Override
    protected void onResume() {
        super.onResume();
        String accessToken = dropboxPrefs().getString("access-token", null);
        if (accessToken == null) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                dropboxPrefs().edit().putString("access-token", accessToken).apply();
            }
        }
        if (accessToken != null) {
            AccountProvider.init(accessToken);
            onLoggedIn();
        }
    }

    /**
     * Forgets the token, including the last sign-in result, so isLinked() turns false.
     */
    protected void logout() {
        dropboxPrefs().edit().remove("access-token").apply();
        AuthActivity.result = null;
    }
}
