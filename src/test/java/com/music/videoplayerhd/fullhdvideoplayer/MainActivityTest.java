/*
 * Drives the whole app under Robolectric: each test writes small files into the emulated external
 * storage, builds MainActivity through its lifecycle and idles the paused main looper so that
 * posted work, such as the stub banners' answers, runs. It then checks the folder rows, the videos
 * screen, the selection action mode, the delete and details dialogs and the two banners. Helpers
 * read FoldersFragment's private actionMode by reflection and fake a long press with a held touch.
 * The stubs' static noFill flags outlive a test, so both are reset after each one.
 */
package com.music.videoplayerhd.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import buddy.mediaplayer.free.hdvideo.R;

import com.music.videoplayerhd.fullhdvideoplayer.Activities.MainActivity;
import com.music.videoplayerhd.fullhdvideoplayer.Utils.VideosAndFoldersUtility;
import com.music.videoplayerhd.fullhdvideoplayer.fragments.FoldersFragment;
import com.music.videoplayerhd.fullhdvideoplayer.models.TheUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void resetAdServers() {
        com.google.android.gms.ads.AdView.noFill = false;
        com.facebook.ads.AdView.noFill = false;
    }

    /**
     * Makes parent folders as needed and writes zeros, so the file's length equals bytes and the
     * sizes shown in details are exact.
     */
    private static File file(String path, int bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs whatever is still queued after setup, such as the banners' posted load answers,
        // before any check.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_folders);
    }

    /**
     * Child index equals adapter position only while every row is attached and the list is
     * unscrolled, as in these small tests.
     */
    private View row(int position) {
        return list().getChildAt(position);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private FoldersFragment fragment() {
        return (FoldersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private ActionMode mode() throws Exception {
        // Reads the private field by name, so renaming it breaks these tests only at run time.
        Field field = FoldersFragment.class.getDeclaredField("actionMode");
        field.setAccessible(true);
        return (ActionMode) field.get(fragment());
    }

    private void longPress(int position) {
        View row = row(position);
        long now = SystemClock.uptimeMillis();
        // Sends ACTION_DOWN with no ACTION_UP, so the touch stays held; 5 px inside the row's
        // top-left corner lands it on that row.
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        // Moving the looper clock past the long-press timeout, plus a 100 ms margin, lets the
        // pending long-click callback run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }

    private Dialog menu(int itemId) throws Exception {
        // Fires the menu item through the action mode's menu; after idling, the newest dialog is
        // taken as the one it opened.
        mode().getMenu().performIdentifierAction(itemId, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startListsFoldersThatHoldVideos() throws Exception {
        file("Movies/b.mkv", 10);
        file("Movies/a.mp4", 10);
        file("DCIM/Camera/c.3gp", 10);
        file("DCIM/Camera/notes.txt", 10);
        file("Docs/readme.txt", 10);
        start();
        // Docs holds only a txt file and DCIM only a subfolder, so two rows, with Camera before
        // Movies by name.
        assertEquals(2, list().getChildCount());
        assertEquals("Camera", rowText(0, R.id.folder_name));
        assertEquals("1 videos", rowText(0, R.id.total_videos));
        assertEquals("Movies", rowText(1, R.id.folder_name));
        assertEquals("2 videos", rowText(1, R.id.total_videos));
        assertEquals("HD Video Player", activity.getActionBar().getTitle());
    }

    @Test
    public void startWithNoVideosListsNothing() {
        start();
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void tapOpensFolderAndBackReturnsToList() throws Exception {
        file("Camera/c.3gp", 10);
        file("Movies/a.mp4", 10);
        file("Movies/b.mkv", 10);
        file("Movies/notes.txt", 10);
        start();
        // Row 1 is Movies; only its two videos, not notes.txt, are listed, in name order.
        fragment().onClick(row(1));
        idle();
        ListView videos = (ListView) ((ViewGroup) activity.findViewById(R.id.fragmentContainer)).getChildAt(0);
        assertEquals(2, videos.getAdapter().getCount());
        assertEquals("a.mp4", videos.getAdapter().getItem(0));
        assertEquals("b.mkv", videos.getAdapter().getItem(1));
        assertEquals("Movies", activity.getActionBar().getTitle());
        activity.onBackPressed();
        idle();
        assertEquals(2, list().getChildCount());
        assertEquals("HD Video Player", activity.getActionBar().getTitle());
    }

    @Test
    public void longPressStartsSelectionThatTapsToggleAndPauseEnds() throws Exception {
        file("A/a.mp4", 10);
        file("B/b.mp4", 10);
        start();
        // While the mode is open, taps toggle rows instead of opening folders; unselecting the
        // last row ends the mode, and so does pausing.
        longPress(0);
        assertEquals("1 selected", mode().getTitle());
        fragment().onClick(row(1));
        assertEquals("2 selected", mode().getTitle());
        fragment().onClick(row(0));
        fragment().onClick(row(1));
        assertNull(mode());
        longPress(1);
        assertEquals("1 selected", mode().getTitle());
        controller.pause();
        assertNull(mode());
    }

    @Test
    public void deleteRemovesSelectedFoldersAndCancelKeepsThem() throws Exception {
        File a = file("A/a.mp4", 10);
        File b = file("B/b.mp4", 10);
        file("C/c.mp4", 10);
        start();
        longPress(0);
        fragment().onClick(row(1));
        Dialog dialog = menu(R.id.menu_delete);
        assertEquals("Delete folder", text(dialog, R.id.title_text));
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, list().getChildCount());
        // Runs the fragment's AsyncTask work on the calling thread, so the delete is done before
        // the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu(R.id.menu_delete).findViewById(R.id.btn_ok).performClick();
        idle();
        assertNull(mode());
        assertEquals(1, list().getChildCount());
        assertEquals("C", rowText(0, R.id.folder_name));
        // A's folder goes too, as it held nothing but its video.
        assertFalse(a.exists() || b.exists() || a.getParentFile().exists());
    }

    @Test
    public void detailsShowOneFolderOrTheSelectedTotal() throws Exception {
        // One selected folder shows its own details: A holds 1024 + 512 = 1536 bytes, so 1.5 KiB.
        file("A/a.mp4", 1024);
        file("A/b.mp4", 512);
        file("B/c.mp4", 512);
        start();
        longPress(0);
        Dialog dialog = menu(R.id.menu_details);
        assertEquals("A", text(dialog, R.id.folder_name));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "A").getPath(), text(dialog, R.id.folder_path));
        assertEquals("2", text(dialog, R.id.total_videos));
        assertEquals("1.5 KiB", text(dialog, R.id.size));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // Two selected show totals instead: 1536 + 512 = 2048 bytes, so 2.0 KiB.
        fragment().onClick(row(1));
        dialog = menu(R.id.menu_details);
        assertEquals("2", text(dialog, R.id.total_selected));
        assertEquals("2.0 KiB", text(dialog, R.id.video_size));
    }

    @Test
    public void byteCountsKeepBytesBelowOneUnitAndUseBinaryOrSiSteps() {
        // 512 stays in bytes; 2 MiB gives exp 2 and 2.0; 1500 with SI steps gives 1.5 kB.
        assertEquals("512 B", TheUtility.humanReadableByteCount(512, false));
        assertEquals("1.5 KiB", TheUtility.humanReadableByteCount(1536, false));
        assertEquals("2.0 MiB", TheUtility.humanReadableByteCount(2 * 1024 * 1024, false));
        assertEquals("1.5 kB", TheUtility.humanReadableByteCount(1500, true));
    }

    @Test
    public void deleteFoldersKeepsFolderThatHoldsOtherFiles() throws Exception {
        File video = file("A/a.mp4", 10);
        File notes = file("A/notes.txt", 10);
        // A null context works, as the constructor never reads it; notes.txt keeps folder A, since
        // only an empty folder is deleted.
        new VideosAndFoldersUtility(null).deleteFolders(Collections.singletonList(video.getParent()));
        assertFalse(video.exists());
        assertTrue(notes.exists());
    }

    private View banner(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void audienceNetworkBannerReplacesAdMobAtPhoneWidth() {
        start();
        // At the default screen width, under 728 dp, the AdMob size is 50 dp high.
        com.google.android.gms.ads.AdView adMob = (com.google.android.gms.ads.AdView) ((ViewGroup) banner(R.id.adView)).getChildAt(0);
        assertEquals(50, adMob.getAdSize().getHeight());
        ViewGroup container = (ViewGroup) banner(R.id.banner_container);
        assertEquals(1, container.getChildCount());
        // The Audience Network view's minimum height is its height times the density, 50 here;
        // once both banners load, its frame shows and the AdMob frame is hidden.
        assertEquals(50, container.getChildAt(0).getMinimumHeight());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, banner(R.id.adView).getVisibility());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void wideScreenGetsNinetyHighBanners() {
        start();
        ViewGroup container = (ViewGroup) banner(R.id.banner_container);
        assertEquals(90, container.getChildAt(0).getMinimumHeight());
    }

    @Test
    public void failedBannersHideTheirFrames() {
        // With only Audience Network failing, its frame hides and AdMob shows; the second start
        // builds a fresh activity with both flags set, and both frames hide.
        com.facebook.ads.AdView.noFill = true;
        start();
        assertEquals(View.GONE, banner(R.id.banner_container).getVisibility());
        assertEquals(View.VISIBLE, banner(R.id.adView).getVisibility());
        com.google.android.gms.ads.AdView.noFill = true;
        start();
        assertEquals(View.GONE, banner(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, banner(R.id.adView).getVisibility());
    }
}
