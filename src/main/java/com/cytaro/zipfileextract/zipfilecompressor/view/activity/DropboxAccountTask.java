package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.os.AsyncTask;

import com.dropbox.core.e.a_2;
import com.dropbox.core.e.j.c_2;
import com.dropbox.core.h;

class DropboxAccountTask extends AsyncTask<Void, Void, c_2> {

    private final a_2 client;
    private final DropboxCallback callback;
    private Exception error;

    public static interface DropboxCallback {
        void onSuccess(c_2 account);
        void onError(Exception clientError);
    }

    public DropboxAccountTask(a_2 dbxClient, DropboxCallback dropboxCallback) {
        client = dbxClient;
        callback = dropboxCallback;
    }

    @Override
    protected void onPostExecute(c_2 account) {
        super.onPostExecute(account);
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(account);
        }
    }

    @Override
    protected c_2 doInBackground(Void... params) {
        try {
            return client.b().a();
        } catch (h e) {
            error = e;
        }
        return null;
    }
}
