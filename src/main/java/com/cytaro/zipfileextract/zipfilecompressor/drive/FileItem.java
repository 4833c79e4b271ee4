package com.cytaro.zipfileextract.zipfilecompressor.drive;

import com.cytaro.zipfileextract.zipfilecompressor.utils.FileTypeChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row of a file list: a file or folder on disk, or an entry of an archive listing. For an
 * archive entry the path is the path inside the archive, the date is null, and a folder's children
 * are the entries under it (FileUtils.sortFileItems builds that tree).
 */
public class FileItem {
    private String path;
    private String name;
    private long size;
    private boolean directory;
    private int subCount;
    private Date modifiedDate;
    private boolean selected;
    private ArrayList<FileItem> children = new ArrayList<>();

    public FileItem(File file) {
        this(file.getPath(), file.length(), file.isDirectory());
        String[] entries = file.list();
        subCount = entries == null ? 0 : entries.length;
        modifiedDate = new Date(file.lastModified());
    }

    public FileItem(String path, long size, boolean directory) {
        this.path = path;
        this.name = path.substring(path.lastIndexOf('/') + 1);
        this.size = size;
        this.directory = directory;
    }

    void addChild(FileItem child) {
        children.add(child);
        subCount = children.size();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * Entries in a disk folder, or children of an archive folder.
     */
    public int getSubCount() {
        return subCount;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    /**
     * From the name's extension; a folder is full when it has entries.
     */
    public FileType getFileType() {
        if (directory) return subCount > 0 ? FileType.folderFull : FileType.folderEmpty;
        if (FileTypeChecker.isImage(name)) return FileType.fileImage;
        if (FileTypeChecker.isVideo(name)) return FileType.fileVideo;
        if (FileTypeChecker.isAudio(name)) return FileType.fileAudio;
        if (FileUtils.isArchive(name)) return FileType.filearchive;
        if (FileHelper.isDocument(getIconName())) return FileType.filedata;
        return FileType.fileunknown;
    }

    /**
     * Name of the row's drawable: the lower-case extension ("mp3", "zip", "pdf"), or "folder".
     */
    public String getIconName() {
        return directory ? "folder" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<FileItem> getChildren() {
        return children;
    }
}
