package com.cytaro.zipfileextract.zipfilecompressor.adapter.dropbox;

import com.cytaro.stubs.DropboxServerStandIn;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import java.io.File;

/**
 * Holds the Dropbox client of the linked account.
 */
public class AccountProvider {
    private static DbxClientV2 client;

    /**
     * Builds the client for the account's access token; every Dropbox request goes through this
     * request config. The system property "dropbox.folder" points it at the stand-in server on this
     * machine, which serves that folder.
     */
    public static void init(String accessToken) {
        String folder = System.getProperty("dropbox.folder");
        DbxRequestConfig.Builder config = DbxRequestConfig.newBuilder(AppConstants.appTag);
        client = new DbxClientV2((folder == null ? config : config.withHttpRequestor(new DropboxServerStandIn(new File(folder)))).build(), accessToken);
    }

    /**
     * The client made by the last init.
     */
    public static DbxClientV2 createClient() {
        return client;
    }
}
