package com.cytaro.zipfileextract.zipfilecompressor.drive;

/**
 * Kind of a list row. The lists switch on it, and ChildenItemFragment compares its name() text.
 */
public enum FileType {
    folderFull, folderEmpty, fileImage, fileAudio, fileVideo, filearchive, filedata, fileunknown
}
