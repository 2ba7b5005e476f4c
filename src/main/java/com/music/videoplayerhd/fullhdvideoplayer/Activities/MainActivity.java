/*
 * Reads the video folders of the external storage into the shared static list and, on a first
 * start only, puts a new FoldersFragment into the fragment container. When the activity is
 * re-created with saved state, the list is still refilled, but the FragmentManager restores the
 * fragment it had, so replacing it again would stack a second one. Fragments call
 * setActionBarTitle to show their own title.
 */
package com.music.videoplayerhd.fullhdvideoplayer.Activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import buddy.mediaplayer.free.hdvideo.R;

import com.music.videoplayerhd.fullhdvideoplayer.Utils.VideosAndFoldersUtility;
import com.music.videoplayerhd.fullhdvideoplayer.fragments.FoldersFragment;
import com.music.videoplayerhd.fullhdvideoplayer.models.Folder;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    /**
     * The one folder list that FoldersFragment and its adapter hold too: only cleared and refilled.
     */
    public static final List<Folder> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadVideosAndFoldersList(savedInstanceState == null);
    }

    /**
     * Refills the folder list and, when showFolders, shows a new FoldersFragment.
     */
    public void loadVideosAndFoldersList(boolean showFolders) {
        folders.clear();
        folders.addAll(new VideosAndFoldersUtility(this).getFolders());
        if (showFolders) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, FoldersFragment.newInstance())
                    .commit();
        }
    }

    public void setActionBarTitle(String title) {
        // Needs a theme that gives the platform action bar, as getActionBar returns null
        // otherwise.
        getActionBar().setTitle(title);
    }
}
