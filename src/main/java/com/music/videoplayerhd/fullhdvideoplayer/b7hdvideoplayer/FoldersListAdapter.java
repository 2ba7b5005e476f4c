/*
 * Binds each Folder of the list to an item_folder row showing its name and video count, and keeps
 * a multi-selection by adapter position, painting selected rows in SELECTED_COLOR. Callers change
 * the selection with toggleSelection and clearSelections and read it with getSelectedItems.
 * removeItem edits the shared list in place and notifies the RecyclerView, so rows and list stay
 * in step.
 */
package com.music.videoplayerhd.fullhdvideoplayer.b7hdvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import buddy.mediaplayer.free.hdvideo.R;

import com.music.videoplayerhd.fullhdvideoplayer.models.Folder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the folder list that it is given, not a copy, and keeps the selected positions.
 */
public class FoldersListAdapter extends RecyclerView.Adapter<FoldersListAdapter.ViewHolder> {

    private static final int SELECTED_COLOR = 0xFF90CAF9;

    private final Context context;
    private final List<Folder> folders;
    /**
     * Holds only true entries: a position that is unselected is deleted rather than set false, so
     * size counts the selected rows.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FoldersListAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.count.setText(context.getString(R.string.videos_count, folder.getTotalVideos()));
        // Sets the background both ways on every bind, since a recycled row may still carry the
        // colour of the item it showed before.
        holder.itemView.setBackgroundColor(selectedItems.get(position) ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelections() {
        selectedItems.clear();
        // Redraws every row, because any of them may have been coloured.
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * @return the selected positions in ascending order
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            // keyAt walks the keys in ascending order, so selecting 3 and then 1 still gives [1,
            // 3].
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void removeItem(int position) {
        // Selected positions are not shifted here: after removing position 0, a mark at 2 stands
        // for the row that was at 3.
        folders.remove(position);
        notifyItemRemoved(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.folder_name);
            count = itemView.findViewById(R.id.total_videos);
        }
    }
}
