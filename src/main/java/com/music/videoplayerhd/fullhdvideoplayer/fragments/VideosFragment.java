/*
 * Builds its view in code: a ListView of the names of the files that getVideos finds directly in
 * the folder at "folder_path", in name order. Each time it resumes it sets the host's action bar
 * title to "folder_name". requireArguments throws unless the fragment was created with an
 * arguments bundle, and the cast ties it to MainActivity as host.
 */
package com.music.videoplayerhd.fullhdvideoplayer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.music.videoplayerhd.fullhdvideoplayer.Activities.MainActivity;
import com.music.videoplayerhd.fullhdvideoplayer.Utils.VideosAndFoldersUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the names of the videos of the folder given under "folder_path" and "folder_name".
 */
public class VideosFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        for (File video : new VideosAndFoldersUtility(getActivity()).getVideos(requireArguments().getString("folder_path"))) {
            names.add(video.getName());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setActionBarTitle(requireArguments().getString("folder_name"));
    }
}
