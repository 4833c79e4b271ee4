package com.cytaro.zipfileextract.zipfilecompressor.model;

import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;

/**
 * One entry of an archive listing, read by Gson from value.dat.
 */
public class FileEntry {
    String path;
    long size;
    boolean directory;

    /**
     * A row whose path is the path inside the archive; FileUtils.sortFileItems puts it in the tree.
     */
    public FileItem toFileItem() {
        return new FileItem(path, size, directory);
    }
}
