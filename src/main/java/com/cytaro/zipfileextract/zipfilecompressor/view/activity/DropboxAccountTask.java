/*
 * Fetches the signed-in Dropbox account off the main thread and hands the outcome to a callback.
 * doInBackground asks the client for the current account and, on a DbxException, keeps the
 * exception in a field. onPostExecute then passes either that exception or the account to the
 * callback.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.os.AsyncTask;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;
import com.dropbox.core.DbxException;

class DropboxAccountTask extends AsyncTask<Void, Void, FullAccount> {

    private final DbxClientV2 client;
    private final DropboxCallback callback;
    /**
     * Written only by doInBackground when the request throws. AsyncTask runs onPostExecute after
     * doInBackground, so the value is in place when it chooses onError over onSuccess.
     */
    private Exception error;

    public static interface DropboxCallback {
        void onSuccess(FullAccount account);
        void onError(Exception clientError);
    }

    public DropboxAccountTask(DbxClientV2 dbxClient, DropboxCallback dropboxCallback) {
        client = dbxClient;
        callback = dropboxCallback;
    }

    @Override
    protected void onPostExecute(FullAccount account) {
        super.onPostExecute(account);
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(account);
        }
    }

    @Override
    protected FullAccount doInBackground(Void... params) {
        try {
            return client.users().getCurrentAccount();
        } catch (DbxException e) {
            error = e;
        }
        return null;
    }
}
