package com.cytaro.zipfileextract.zipfilecompressor.adapter.dropbox;

import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the Dropbox client of the linked account.
 */
public class AccountProvider {
    private static DbxClientV2 client;

    /**
     * Builds the client for the account's access token; every Dropbox request goes through this
     * request config.
     */
    public static void init(String accessToken) {
        client = new DbxClientV2(DbxRequestConfig.newBuilder(AppConstants.appTag).build(), accessToken);
    }

    /**
     * The client made by the last init.
     */
    public static DbxClientV2 createClient() {
        return client;
    }
}
