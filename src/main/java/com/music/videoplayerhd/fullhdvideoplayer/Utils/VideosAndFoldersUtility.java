/*
 * Walks the external storage tree depth-first and makes a Folder for every directory with at least
 * one video directly inside, then sorts the result by name. getVideos is the one filter, used by
 * that walk, by callers listing one folder and by deleteFolders, which so removes only video
 * files. All work runs on the calling thread, and a directory that cannot be listed is skipped
 * rather than failing.
 */
package com.music.videoplayerhd.fullhdvideoplayer.Utils;

import android.content.Context;
import android.os.Environment;

import com.music.videoplayerhd.fullhdvideoplayer.models.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Finds the folders of the external storage that hold videos, lists and deletes their videos.
 */
public class VideosAndFoldersUtility {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "m4v", "mkv", "avi", "3gp", "webm", "mov", "flv", "wmv", "mpg", "mpeg", "ts");

    /**
     * The context is taken as its callers hand it; the files are reached through Environment.
     */
    public VideosAndFoldersUtility(Context context) {
    }

    /**
     * @return the folders under the external storage directory that directly hold videos, by name
     */
    public List<Folder> getFolders() {
        List<Folder> folders = new ArrayList<>();
        addFolders(Environment.getExternalStorageDirectory(), folders);
        // List.sort is stable and compares names only, case-sensitively, so two folders named
        // Camera keep their walk order and "Zoo" comes before "apps".
        folders.sort(Comparator.comparing(Folder::getName));
        return folders;
    }

    private void addFolders(File dir, List<Folder> folders) {
        List<File> videos = getVideos(dir.getPath());
        if (!videos.isEmpty()) {
            long size = 0;
            // Sums lengths in bytes of direct videos only; each subfolder gets its own Folder.
            for (File video : videos) size += video.length();
            folders.add(new Folder(dir.getName(), dir.getPath(), videos.size(), size));
        }
        File[] files = dir.listFiles(File::isDirectory);
        if (files != null) {
            for (File sub : files) addFolders(sub, folders);
        }
    }

    /**
     * @return the video files directly in the folder, by name
     */
    public List<File> getVideos(String folderPath) {
        File[] files = new File(folderPath).listFiles(file -> {
            String name = file.getName();
            // Text after the last dot, lowercased: "Clip.MP4" gives "mp4". With no dot,
            // lastIndexOf gives -1 and the whole name is taken, so the contains check below keeps
            // a file named "mp4" out.
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            return file.isFile() && name.contains(".") && VIDEO_EXTENSIONS.contains(ext);
        });
        List<File> videos = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        videos.sort(Comparator.comparing(File::getName));
        return videos;
    }

    /**
     * Deletes the videos of each folder, then the folder itself when nothing is left in it.
     */
    public void deleteFolders(List<String> paths) {
        for (String path : paths) {
            for (File video : getVideos(path)) video.delete();
            File folder = new File(path);
            String[] left = folder.list();
            // list gives null when the path is not a readable directory, so only an existing
            // folder left empty is removed.
            if (left != null && left.length == 0) folder.delete();
        }
    }
}
