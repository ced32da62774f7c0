/*
 * Robolectric tests for the launcher. Each test writes statuses with StatusFiles and starts
 * MainActivity with or without storage granted. It then idles the main looper so the pager's
 * fragments and their grids exist. page() reads fragments in the order the manager lists them,
 * with the image page first and the video page second. assertSecondCellOpens taps a grid and reads
 * the viewer class, start index and list back from the started Intent.
 */
package com.zallavel.download.whatsapp.status;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Grants must be set before the activity is built, because onCreate decides there whether to
     * show the pages or to ask.
     */
    private static MainActivity startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        return start();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the pager's pending fragment work, so the page views and grids exist before
        // tests read them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static View page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** Statuses of different ages, and files that are none: another type and no extension. */
    private static void writeStatuses() throws Exception {
        // The ages are given in minutes: new.jpg 5, middle.jpg 60 and old.jpg 300, so newest first
        // reads new, middle, old. The .txt and extensionless files must appear in neither grid.
        StatusFiles.write("old.jpg", 300);
        StatusFiles.write("new.jpg", 5);
        StatusFiles.write("middle.jpg", 60);
        StatusFiles.write("old.mp4", 200);
        StatusFiles.write("new.mp4", 10);
        StatusFiles.write("notes.txt", 1);
        StatusFiles.write("noextension", 1);
    }

    /** Taps the second cell of a page's grid and checks the Intent that the tap starts. */
    private static void assertSecondCellOpens(int page, int grid, Class<?> viewer, String listKey, String... newestFirst) {
        MainActivity activity = startGranted();
        RecyclerView recyclerView = page(activity, page).findViewById(grid);
        // Taps position 1. For the jpgs this is middle.jpg, yet the Intent must carry the whole
        // list plus the index.
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        List<String> names = new ArrayList<>();
        // Only file names are compared, because the full paths include this test's own external
        // storage folder.
        for (ModelNameDate entry : intent.<ModelNameDate>getParcelableArrayListExtra(listKey)) {
            names.add(new File(entry.getPath_of_file()).getName());
        }
        assertEquals(Arrays.asList(newestFirst), names);
    }

    @Test
    public void asksForStorageThenShowsTheTitledGrids() throws Exception {
        writeStatuses();
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        // Nothing is granted yet, so onCreate must request exactly both storage permissions.
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // The callback is called by hand, as the system would after the user answers. The grant is
        // set first so the grids can read the folder.
        activity.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        assertEquals(activity.getString(R.string.txt_image_status), pager.getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.txt_video_status), pager.getAdapter().getPageTitle(1));
        RecyclerView images = page(activity, 0).findViewById(R.id.image_recycler_view);
        // Three of the seven files written are jpgs; the mp4, .txt and extensionless files are
        // left out.
        assertEquals(3, images.getAdapter().getItemCount());
    }

    @Test
    public void imageGridListsTheJpgsNewestFirstAndOpensTheTappedOne() throws Exception {
        writeStatuses();
        assertSecondCellOpens(0, R.id.image_recycler_view, ImageStatusActivity.class, "imagesPathJpg",
                "new.jpg", "middle.jpg", "old.jpg");
    }

    @Test
    public void videoGridListsTheMp4sNewestFirstAndOpensTheTappedOne() throws Exception {
        writeStatuses();
        // The video grid also uses the key videoPathJpg. new.mp4 at 10 minutes old comes before
        // old.mp4 at 200.
        assertSecondCellOpens(1, R.id.video_recycler_view, VideoStatusActivity.class, "videoPathJpg",
                "new.mp4", "old.mp4");
    }

    @Test
    public void withNoStatusFolderEachPageSaysSo() {
        // No statuses are written, so the statuses folder does not exist in this test's storage.
        MainActivity activity = startGranted();
        for (int position = 0; position < 2; position++) {
            assertEquals(View.VISIBLE, page(activity, position).findViewById(R.id.no_status_found).getVisibility());
        }
    }

    @Test
    public void aPageWhoseViewIsMadeAgainListsEachStatusOnce() throws Exception {
        writeStatuses();
        FragmentManager fragments = startGranted().getSupportFragmentManager();
        List<Fragment> pages = new ArrayList<>(fragments.getFragments());
        int[] grids = {R.id.image_recycler_view, R.id.video_recycler_view};
        for (int position = 0; position < 2; position++) {
            // Detaching and attaching the fragment destroys and recreates its view, so the grid is
            // filled a second time.
            fragments.beginTransaction().detach(pages.get(position)).commitNow();
            fragments.beginTransaction().attach(pages.get(position)).commitNow();
            RecyclerView grid = pages.get(position).getView().findViewById(grids[position]);
            // The count is 3 - position: 3 jpgs for page 0 and 2 mp4s for page 1, where a repeated
            // fill would double them.
            assertEquals(3 - position, grid.getAdapter().getItemCount());
        }
    }
}
