package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved sort order of folder lists. MainApplication calls init with the application context
 * before anything reads it.
 */
public class SettingsUtils {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences preferences() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * One of {name,type,size,date}{Ascending,Descending}; "dateDescending" until a sort is saved.
     */
    public static String getTypeData() {
        return preferences().getString("TYPE_DATA", "dateDescending");
    }

    public static void setTypeData(String typeData) {
        preferences().edit().putString("TYPE_DATA", typeData).apply();
    }
}
