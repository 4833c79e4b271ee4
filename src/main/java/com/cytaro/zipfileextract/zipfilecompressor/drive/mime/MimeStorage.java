package com.cytaro.zipfileextract.zipfilecompressor.drive.mime;

import java.util.HashMap;
import java.util.Map;

/**
 * The document content types, as URLConnection reports them for files, each with the extension
 * that names its icon drawable. A file counts as a document when its type is a key here.
 */
public class MimeStorage {
    private static final Map<String, String> mimeMap = new HashMap<>();

    static {
        mimeMap.put("application/pdf", "pdf");
        mimeMap.put("text/plain", "txt");
        mimeMap.put("text/html", "html");
        mimeMap.put("application/rtf", "rtf");
        mimeMap.put("application/msword", "doc");
        mimeMap.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        mimeMap.put("application/vnd.oasis.opendocument.text", "odt");
        mimeMap.put("application/vnd.ms-excel", "xls");
        mimeMap.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        mimeMap.put("application/vnd.ms-powerpoint", "ppt");
        mimeMap.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
    }

    public static Map<String, String> getMimeMap() {
        return mimeMap;
    }
}
