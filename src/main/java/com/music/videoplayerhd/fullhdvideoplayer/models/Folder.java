/*
 * Immutable: every field is final and set once by the constructor, which VideosAndFoldersUtility
 * calls for each folder it finds holding videos, so a Folder shows the disk as it was at that
 * scan.
 */
package com.music.videoplayerhd.fullhdvideoplayer.models;

/**
 * A folder that directly holds videos: its name, path, number of videos and their size in bytes.
 */
public class Folder {

    private final String name;
    private final String path;
    private final int totalVideos;
    private final long totalSize;

    public Folder(String name, String path, int totalVideos, long totalSize) {
        this.name = name;
        this.path = path;
        this.totalVideos = totalVideos;
        this.totalSize = totalSize;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
