/*
 * Adds nothing to RecyclerView; its one constructor is the one layout inflation calls with XML
 * attributes.
 */
package com.music.videoplayerhd.fullhdvideoplayer.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that the folder list layout inflates.
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
