/*
 * Shows the video folders held in MainActivity.folders as a vertical list and lets the user open,
 * multi-select, delete or inspect them. Raw touches on the list reach a gesture detector through
 * onInterceptTouchEvent. A single tap goes to onClick, which opens a VideosFragment, or toggles a
 * selection while actionMode is set. A long press starts the contextual action bar, whose delete
 * option removes rows and runs AsyncDeleteFolders, then reloads the activity's lists. Two banners
 * share the bottom area: a Google Mobile Ads banner loads first, and its success starts an
 * Audience Network banner, with the Google banner shown only if that one fails.
 */
package com.music.videoplayerhd.fullhdvideoplayer.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import buddy.mediaplayer.free.hdvideo.R;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.music.videoplayerhd.fullhdvideoplayer.Activities.MainActivity;
import com.music.videoplayerhd.fullhdvideoplayer.Utils.MyRecyclerView;
import com.music.videoplayerhd.fullhdvideoplayer.Utils.Utils;
import com.music.videoplayerhd.fullhdvideoplayer.Utils.VideosAndFoldersUtility;
import com.music.videoplayerhd.fullhdvideoplayer.b7hdvideoplayer.FoldersListAdapter;
import com.music.videoplayerhd.fullhdvideoplayer.models.Folder;
import com.music.videoplayerhd.fullhdvideoplayer.models.TheUtility;
import com.splunk.mint.Mint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FoldersFragment extends Fragment implements RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    /**
     * Set from getActivity() in onCreateView and used to build the adapter, layout manager and
     * gesture detector.
     */
    private Context context;
    private MyRecyclerView rvFolders;
    /**
     * After onCreateView this is the same list object as MainActivity.folders, so adapter
     * positions index straight into it.
     */
    private List<Folder> folders = new ArrayList<>();
    private GestureDetectorCompat gestureDetector;
    private FoldersListAdapter foldersAdapter;
    /**
     * Non-null exactly while the contextual bar is open; onClick and onLongPress branch on it, and
     * onDestroyActionMode resets it.
     */
    private ActionMode actionMode;

    private View view;
    /**
     * Static, so every instance shares the activity most recently attached; the gesture listener
     * and AsyncDeleteFolders read it to skip work once the activity is gone or finishing.
     */
    private static WeakReference<MainActivity> wrActivity;
    private AdRequest adRequest;
    private com.google.android.gms.ads.AdView adView;
    /**
     * Holds the Google Mobile Ads banner (adView).
     */
    private FrameLayout adViewContainer;
    /**
     * Holds the Audience Network banner (fbad).
     */
    private LinearLayout adContainer;
    private com.facebook.ads.AdView fbad;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the context of this fragment
        this.context = getActivity();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.fragment_folders_storm, container, false);

        // Reassigns the field to the activity's shared list, so changes the activity makes to it
        // show up here.
        this.folders = MainActivity.folders;
        this.adContainer = view.findViewById(R.id.banner_container);
        this.adViewContainer=view.findViewById(R.id.adView);
        this.foldersAdapter = new FoldersListAdapter(context, folders);
        this.rvFolders = view.findViewById(R.id.rv_folders);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvFolders.setLayoutManager(manager);
        this.rvFolders.setHasFixedSize(true);
        this.rvFolders.setAdapter(this.foldersAdapter);
        // Registering the fragment means every touch on the list passes through
        // onInterceptTouchEvent, which feeds gestureDetector.
        this.rvFolders.addOnItemTouchListener(this);

        this.gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        // Needs adViewContainer and adContainer already looked up above, since the banner
        // listeners and startFbBanner use both.
        showBannerAd();

        return view;
    }

    /**
     * Replaces any earlier Audience Network banner with a new one sized to match the Google
     * banner. A height of 90 or more selects BANNER_HEIGHT_90, and anything smaller, such as 50,
     * selects BANNER_HEIGHT_50. It reads adView, so it must only run after a Google banner exists,
     * as it does from that banner's onAdLoaded.
     */
    private void startFbBanner() {
        if(fbad != null){
            fbad.destroy();
            fbad = null;
        }
        // Clears the container so the old destroyed banner's view is not left beside the new one.
        adContainer.removeAllViews();

        AudienceNetworkAds.initialize(getActivity());

        if(adView.getAdSize() != null && adView.getAdSize().getHeight() >= 90){
            fbad = new com.facebook.ads.AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
        } else {
            fbad = new com.facebook.ads.AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        }
        adContainer.addView(fbad);
        fbad.loadAd();


        fbad.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the Audience Network area is hidden and the Google banner container
                // is revealed as the fallback.
                Log.d ("sampleAds", adError.getErrorMessage());
                adContainer.setVisibility(View.GONE);
                if (fbad!=null)
                {
                    fbad.destroy();
                }
                adViewContainer.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // On success the Google container is hidden, so only one banner is visible at a
                // time.
                if (adViewContainer.getVisibility()==View.VISIBLE)
                {
                    adViewContainer.setVisibility(View.GONE);
                }
                if (adContainer.getVisibility()==View.GONE)
                {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void onPause() {
        // Dismisses the contextual action bar in case the user changes
        // the fragment or the activity while an action is being performed.
        if (actionMode != null) actionMode.finish();

        // Pauses the Google banner while the fragment is not in the foreground.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases both banners with the views that hold them; onCreateView makes new ones.
        if (adView != null) adView.destroy();
        if (fbad != null) fbad.destroy();
        super.onDestroyView();
    }
    @Override
    public void onResume() {
        // Rebuilds the Google banner on every resume, destroying the previous one first. Both
        // containers start hidden here and only a load result makes one visible.
        super.onResume();

        adRequest = new AdRequest.Builder().build();
        adViewContainer=view.findViewById(R.id.adView);
        if (adView != null) adView.destroy();
        adView = new com.google.android.gms.ads.AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_id));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        // The size comes from Utils.getAdSize, given the window manager and application context.
        com.google.android.gms.ads.AdSize adSize = Utils.getAdSize(getActivity().getWindowManager(), getActivity().getApplicationContext());
        adView.setAdSize(adSize);
        adContainer = view.findViewById(R.id.banner_container);

        adViewContainer.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);

        // Writes the chosen banner width and height to standard output.
        System.out.println("sampleAdsize :" +adView.getAdSize().getWidth()+","+adView.getAdSize().getHeight());
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int error) {
                adContainer.setVisibility(View.GONE);
                adViewContainer.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                adContainer.setVisibility(View.VISIBLE);
                startFbBanner();
            }
        });

        ((MainActivity)getActivity()).setActionBarTitle(getResources().getString(R.string.app_name));
    }

    /**
     * Same banner setup as onResume, minus destroying an earlier adView and hiding the containers.
     * It runs from onCreateView, and onResume then replaces this banner with its own.
     */
    private void showBannerAd (){

        adRequest = new AdRequest.Builder().build();
        adView = new com.google.android.gms.ads.AdView(getActivity());
        adView.setAdUnitId(getString(R.string.banner_id));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        com.google.android.gms.ads.AdSize adSize = Utils.getAdSize(getActivity().getWindowManager(), getActivity().getApplicationContext());
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                adContainer.setVisibility(View.GONE);
                adViewContainer.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
                startFbBanner();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast is wrapped so a host that is not a MainActivity is reported to Mint instead
            // of crashing the attach.
            wrActivity = new WeakReference<>((MainActivity) getActivity());
        } catch (Exception e) {
            Mint.logException(e);
        }
    }

    /**
     * @return a new instance of FoldersFragment
     */
    public static FoldersFragment newInstance() {

        return new FoldersFragment();

    }


    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {

            // Taps are ignored while the activity is missing or finishing.
            Activity activity = wrActivity.get();
            if (null != activity && !activity.isFinishing()) {

                // findChildViewUnder returns null for a tap between rows; onClick checks for that.
                onClick(rvFolders.findChildViewUnder(event.getX(), event.getY()));
            }
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {

            View view = rvFolders.findChildViewUnder(event.getX(), event.getY());

            //If we are not using the ActionMode and if the View is not null
            //show the context menu for folders and start the actionMode
            if (actionMode == null && view != null) {

                // actionMode must be assigned before myToggleSelection, which sets its title;
                // starting the mode calls onCreateActionMode to inflate the menu.
                actionMode = getActivity().startActionMode(FoldersFragment.this);
                myToggleSelection(rvFolders.getChildAdapterPosition(view));
                super.onLongPress(event);

            }
        }

    }


    /**
     * On folder clicked
     */
    @Override
    public void onClick(View view) {

        // Only folder rows react, so a null view or any other view id does nothing.
        if (null != view && view.getId() == R.id.folder_item) {

            int position = rvFolders.getChildAdapterPosition(view);

            if (actionMode != null) {

                myToggleSelection(position);

                // Deselecting the last item closes the bar, and onDestroyActionMode then clears
                // the adapter's selections.
                if (foldersAdapter.getSelectedItemCount() == 0) {

                    actionMode.finish();

                }

            } else {

                // Outside selection mode the folder opens in a VideosFragment that receives its
                // path and name. It is added to the back stack so Back returns to this list.
                Bundle args = new Bundle();
                args.putString("folder_path", folders.get(position).getPath());
                args.putString("folder_name", folders.get(position).getName());

                VideosFragment videosFragment = new VideosFragment();
                videosFragment.setArguments(args);

                getFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainer, videosFragment, "open_folder")
                        .addToBackStack(VideosFragment.class.getSimpleName())
                        .commit();


            }
        }
    }

    /**
     * Precondition: actionMode is non-null. The title shows the new count, so a third selected
     * folder yields selected_count formatted with 3.
     */
    private void myToggleSelection(int idx) {

        foldersAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, foldersAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {

        // The detector only observes; returning false lets the RecyclerView and its rows still
        // handle the event.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent event) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_cab_folders_storm, menu);

        // Returning true lets the action mode start.
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

        // Positions are taken when the item is tapped, so the delete button acts on the selection
        // shown when the dialog opened.
        final List<Integer> selectedItemPositions = foldersAdapter.getSelectedItems();
        int i;
        final Dialog dialog;

        switch (item.getItemId()) {
            case R.id.menu_delete:

                //Build custom dialog box interface
                LayoutInflater inflaterDeleteDialog = LayoutInflater.from(getActivity());
                View viewDialogDelete = inflaterDeleteDialog.inflate(R.layout.dialog_box_delete_storm, null);
                TextView message = viewDialogDelete.findViewById(R.id.message);
                TextView title = viewDialogDelete.findViewById(R.id.title_text);
                title.setText(getResources().getString(R.string.delete_folder));
                message.setText(getResources().getString(R.string.this_will_delete_folder));
                Button btnOk = viewDialogDelete.findViewById(R.id.btn_ok);
                Button btnCancel = viewDialogDelete.findViewById(R.id.btn_cancel);

                final Dialog deleteDialog = new Dialog(getActivity(), R.style.CustomDialog);
                deleteDialog.setContentView(viewDialogDelete);
                deleteDialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<String> pathsToDelete = new ArrayList<>();

                        //Remove old items
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int position = selectedItemPositions.get(i);
                            pathsToDelete.add(folders.get(position).getPath());
                            foldersAdapter.removeItem(position);
                        }

                        // The collected paths travel as the single varargs argument that
                        // doInBackground reads as args[0].
                        new AsyncDeleteFolders().execute(pathsToDelete);

                        deleteDialog.dismiss();
                        // Finishing the mode also clears the selection through
                        // onDestroyActionMode.
                        mode.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteDialog.dismiss();

                    }
                });

                // The menu click counts as handled while the dialog stays open until one of its
                // buttons is pressed.
                return true;

            case R.id.menu_details:

                Button btnOkDetails;

                // Exactly one selected folder gets its own name, path, video count and size; two
                // or more get a combined summary.
                if (foldersAdapter.getSelectedItemCount() == 1) {

                    // Dialog box detailsDialog
                    LayoutInflater inflaterDetails = LayoutInflater.from(getActivity());
                    View viewDialogDetails = inflaterDetails.inflate(R.layout.dialog_box_details_folder_storm, null);

                    //UI
                    TextView folderName = viewDialogDetails.findViewById(R.id.folder_name);
                    TextView folderPath = viewDialogDetails.findViewById(R.id.folder_path);
                    TextView totalVideos = viewDialogDetails.findViewById(R.id.total_videos);
                    TextView totalSize = viewDialogDetails.findViewById(R.id.size);
                    btnOkDetails = viewDialogDetails.findViewById(R.id.btn_ok);

                    //Set Data
                    for (i = selectedItemPositions.size() - 1; i >= 0; i--) {

                        int position = selectedItemPositions.get(i);
                        folderName.setText(folders.get(position).getName());
                        folderPath.setText(folders.get(position).getPath());
                        // Locale.US keeps the count in ASCII digits whatever the device locale is.
                        totalVideos.setText(String.format(Locale.US, "%d", folders.get(position).getTotalVideos()));
                        totalSize.setText(TheUtility.humanReadableByteCount(folders.get(position).getTotalSize(), false));
                    }

                    dialog = new Dialog(getActivity(), R.style.CustomDialog);
                    dialog.setContentView(viewDialogDetails);
                    dialog.show();

                } else {

                    // Dialog box detailsDialog multiple selected items
                    LayoutInflater inflaterDetails = LayoutInflater.from(getActivity());
                    View viewDetails = inflaterDetails.inflate(R.layout.dialog_box_details_multiple_folder_storm, null);

                    //UI
                    TextView totalVideos = viewDetails.findViewById(R.id.total_selected);
                    TextView totalSize = viewDetails.findViewById(R.id.video_size);
                    btnOkDetails = viewDetails.findViewById(R.id.btn_ok);

                    //Set Data
                    totalVideos.setText("" + foldersAdapter.getSelectedItemCount());
                    long size = 0;

                    //Calculate total size
                    for (i = selectedItemPositions.size() - 1; i >= 0; i--) {

                        int position = selectedItemPositions.get(i);
                        // Adds up folder sizes, so folders of 1,500,000 and 2,500,000 bytes give
                        // 4,000,000 before formatting.
                        size += folders.get(position).getTotalSize();

                    }

                    totalSize.setText(TheUtility.humanReadableByteCount(size, false));

                    dialog = new Dialog(getActivity(), R.style.CustomDialog);
                    dialog.setContentView(viewDetails);
                    dialog.show();
                }

                btnOkDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
                break;

            default:
                break;

        }
        // Reached after the details dialog or an unknown item; false reports the click as
        // unhandled and the bar stays open.
        return false;

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

        // Clearing the reference lets the next long press start a fresh action mode.
        actionMode = null;
        foldersAdapter.clearSelections();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // False tells the framework the menu was not changed.
        return false;
    }

    /**
     * Deletes folders off the main thread and then asks MainActivity to reload its lists on the
     * main thread.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... args) {

            // Skips deletion when the activity is gone or finishing.
            Activity activity = wrActivity.get();
            if (null != activity && !activity.isFinishing()) {

                // Delete the selected folders
                VideosAndFoldersUtility videosAndFoldersUtility = new VideosAndFoldersUtility(getActivity());
                videosAndFoldersUtility.deleteFolders(args[0]);

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            Activity activity = wrActivity.get();
            if (null != activity && !activity.isFinishing()) {

                ((MainActivity) getActivity()).loadVideosAndFoldersList(true);
            }

        }

        @Override
        protected void onPreExecute() {


        }

    }

}
