/*
 * Shared static settings: a log tag, Google Drive MIME type strings and the remote config cache
 * time.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

public class AppConstants {

    public static String appTag ="ExampleZipFileTool";
    /**
     * Each mime constant is the Google Drive MIME type for one kind of Drive item, such as a
     * folder or a Docs document.
     */
    public static String  mimeAudio="application/vnd.google-apps.audio";
    public static String  mimeDocument="application/vnd.google-apps.document";
    public static String  mimeDrawing="application/vnd.google-apps.drawing";
    public static String  mimeFile="application/vnd.google-apps.file";
    public static String  mimeFolder="application/vnd.google-apps.folder";
    public static String  mimeForm="application/vnd.google-apps.form";
    public static String  mimeFusionTable="application/vnd.google-apps.fusiontable";
    public static String  mimeMap="application/vnd.google-apps.map";
    public static String  mimePhoto="application/vnd.google-apps.photo";
    public static String  mimePresentation="application/vnd.google-apps.presentation";
    public static String  mimeScript="application/vnd.google-apps.script";
    public static String  mimeSite="application/vnd.google-apps.site";
    public static String  mimeSpreadsheet="application/vnd.google-apps.spreadsheet";
    public static String  mimeUnknown="application/vnd.google-apps.unknown";
    public static String  mimeVideo="application/vnd.google-apps.video";
    public static String  mimeDriveSdk="application/vnd.google-apps.drive-sdk";


    /**
     * The expiration, in seconds, that AppUtils.fetchRemoteConfig passes to fetch: 43200 / 3600 =
     * 12 hours. The fields are not final, so code can change them at run time.
     */
    public  static long cacheDuration =43200;
}
