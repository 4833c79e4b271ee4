/*
 * Stores two boolean flags, VIP status and whether cancel purchase was clicked, in a private
 * SharedPreferences file. Each setter writes synchronously with commit.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class VipPreferences {
    SharedPreferences preferences;
    Context context;
    int mode = Context.MODE_PRIVATE;
    SharedPreferences.Editor editor;

    public VipPreferences(Context context){
        this.context = context;
        preferences = this.context.getSharedPreferences(
                "com.zip.app.extractfile", mode);
        // One editor is created up front and reused by every setter.
        editor = preferences.edit();
    }

    public void setVipAccount(boolean isVip){
        editor.putBoolean("IS_VIP_ACCOUNT", isVip);
        editor.commit();
    }

    public boolean isVipAccount(){
        // An unset flag reads as false.
        return preferences.getBoolean("IS_VIP_ACCOUNT", false);
    }

    public boolean hasClickedCancelPurchase(){
        return preferences.getBoolean("HAS_CLICK_CANCEL_PURCHASE", false);
    }

    public void setClickedCancelPurchase(boolean hasClicked){
        editor.putBoolean("HAS_CLICK_CANCEL_PURCHASE", hasClicked);
        editor.commit();
    }
}
