/*
 * Robolectric tests for the image viewer. Before each test, two jpg statuses are written and
 * followed by an entry that has no file. StatusFiles.open then starts the viewer with that list
 * under "imagesPathJpg" and a start index. Index 1 is the file kept in shown, and index 2 is the
 * entry without a file. The tests check the shown page, the up button, download and share, and
 * that the notice appears once for each viewer class.
 */
package com.zallavel.download.whatsapp.status;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageStatusActivityTest {

    private File shown;
    private ArrayList<ModelNameDate> statuses;

    @Before
    public void writeStatuses() throws Exception {
        shown = StatusFiles.write("shown.jpg", 0);
        statuses = StatusFiles.entries(StatusFiles.write("first.jpg", 0), shown);
        // The path is the text "null", so no file exists at it, and opening at index 2 shows this
        // entry.
        statuses.add(new ModelNameDate("null", 0));
    }

    private ImageStatusActivity open(int position) {
        return StatusFiles.open(ImageStatusActivity.class, "imagesPathJpg", statuses, position);
    }

    @Test
    public void showsTheImageAtPositionAndUpCloses() throws Exception {
        ImageStatusActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.image_status_viewpager);
        assertEquals(1, pager.getCurrentItem());
        ImageView shownPage = null;
        // ViewPager children are not ordered by item position, so the shown page is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                shownPage = (ImageView) page;
            }
        }
        // The image arrives asynchronously. Each round sleeps 10 ms and advances the main looper
        // by 20 ms, for at most 300 rounds, which is about 3 seconds of real time before the
        // assertion fails.
        for (int i = 0; i < 300 && shownPage.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertNotNull(shownPage.getDrawable());

        // The up button must finish the viewer.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadCopiesTheShownImageIntoDownloads() throws Exception {
        open(1).findViewById(R.id.image_status_download).performClick();

        StatusFiles.assertDownloaded(shown, "IMG");
    }

    @Test
    public void anEntryWithNoFileIsNotDownloaded() {
        ImageStatusActivity activity = open(2);
        activity.findViewById(R.id.image_status_download).performClick();

        // Entry 2 has no file, so nothing reaches Downloads and the no-image message is shown
        // instead.
        assertEquals(0, StatusFiles.downloads().length);
        assertEquals(activity.getString(R.string.txt_srry_img), ShadowToast.getTextOfLatestToast());

        // A status that was deleted after the grid listed it
        shown.delete();
        ((ViewPager) activity.findViewById(R.id.image_status_viewpager)).setCurrentItem(1);
        // The shown file is now gone at index 1. The download must fail with the failure message
        // and leave no partial copy.
        activity.findViewById(R.id.image_status_download).performClick();
        assertEquals(0, StatusFiles.downloads().length);
        assertEquals(activity.getString(R.string.txt_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheShownImage() throws Exception {
        ImageStatusActivity activity = open(1);
        activity.findViewById(R.id.image_status_share).performClick();

        // Share goes through a chooser, and the actual ACTION_SEND intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        StatusFiles.assertShared(shown, send);
    }

    @Test
    public void theNoticeShowsOnceForEachViewer() {
        // The second open of the same viewer must not create a new dialog, so the latest is still
        // the first one. Building the video viewer must create its own dialog, because the record
        // is kept per viewer.
        open(1);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(notice.getContext().getString(R.string.txt_dialog_title), shadowOf(notice).getTitle());
        open(1);
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        Robolectric.buildActivity(VideoStatusActivity.class).setup();
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }
}
