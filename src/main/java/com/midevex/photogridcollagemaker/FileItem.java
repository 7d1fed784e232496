package com.midevex.photogridcollagemaker;

/**
 * A saved picture in the album: its file name, its path and an address.
 */
public class FileItem {

    String name, path, url;

    public FileItem(String name, String path, String url) {
        this.name = name;
        this.path = path;
        this.url = url;
    }

    /**
     * The path of the file on disk.
     */
    public String getImageUrl() {
        return path;
    }
}
