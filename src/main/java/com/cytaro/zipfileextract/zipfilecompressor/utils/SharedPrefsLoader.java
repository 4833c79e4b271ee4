/*
 * Loads a SharedPreferences file off the calling thread. Each load becomes a FutureTask run on the
 * loader's own single background thread, so loads run one after another in request order. The
 * caller can wait on the returned Future or pass a listener.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class SharedPrefsLoader {

    private final Executor executor;

    public SharedPrefsLoader() {
        executor = Executors.newSingleThreadExecutor();
    }

    public Future<SharedPreferences> loadSharedPreferences(Context context, String name, OnPrefsLoadedListener listener) {
        // The task itself is returned as the Future, so get() blocks until the preferences are
        // loaded and rethrows a failure wrapped in ExecutionException.
        FutureTask<SharedPreferences> futureTask = new FutureTask<>(new SharedPrefsTask(context, name, listener));
        executor.execute(futureTask);
        return futureTask;
    }

    private static class SharedPrefsTask implements Callable<SharedPreferences> {
        private final Context context;
        private final String name;
        private final OnPrefsLoadedListener listener;

        @Override
        public SharedPreferences call() throws Exception {
            return loadPreferences();
        }

        SharedPrefsTask(Context context, String name, OnPrefsLoadedListener listener) {
            this.context = context;
            this.name = name;
            this.listener = listener;
        }

        public SharedPreferences loadPreferences(){
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // The listener is optional and runs on the background thread before the Future
            // completes, so UI work inside it must be posted to the main thread.
            if(listener!=null) {
                listener.onPreferencesLoaded(prefs);
            }
            return prefs;
        }

    }


    interface OnPrefsLoadedListener {
        void onPreferencesLoaded(SharedPreferences preferences);
    }
}
