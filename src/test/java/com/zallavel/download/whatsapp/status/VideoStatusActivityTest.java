/*
 * Robolectric tests for the video viewer. Before each test, two mp4 statuses are written and
 * registered with the shadow media player. The viewer is opened at index 1 with the list under
 * "videoPathJpg". The tests check one pager page per entry with each page's player source, the up
 * button, a download before and after the shown file is deleted, and sharing.
 */
package com.zallavel.download.whatsapp.status;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.zallavel.download.whatsapp.status.adapter.VideoStatusViewPagerAdapter;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoStatusActivityTest {

    private File shown;
    private ArrayList<ModelNameDate> statuses;

    @Before
    public void writeStatuses() throws Exception {
        shown = StatusFiles.write("shown.mp4", 0);
        statuses = StatusFiles.entries(StatusFiles.write("first.mp4", 0), shown);
        for (ModelNameDate status : statuses) {
            // Registers each file with the shadow player as 1000 ms long with no preparation
            // delay, so every page's player has media to prepare.
            ShadowMediaPlayer.addMediaInfo(dataSource(status), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private static DataSource dataSource(ModelNameDate status) {
        // Built from the same path string the viewer receives, so it compares equal to the source
        // set on that page's player.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(status.getPath_of_file()));
    }

    private VideoStatusActivity open() {
        // Always opens at index 1, which is the file kept in shown.
        return StatusFiles.open(VideoStatusActivity.class, "videoPathJpg", statuses, 1);
    }

    @Test
    public void showsOnePagePerVideoAtPositionAndUpCloses() {
        VideoStatusActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.video_status_viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(statuses.size(), pager.getAdapter().getCount());
        for (int i = 0; i < statuses.size(); i++) {
            // Pages are taken from the adapter by index rather than from the pager's children, so
            // each entry is matched with its own page.
            FullscreenVideoLayout video = (FullscreenVideoLayout) ((VideoStatusViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
            // mediaPlayer is read by reflection from the video layout.
            MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
            assertEquals(dataSource(statuses.get(i)), shadowOf(player).getDataSource());
        }

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadCopiesTheShownVideoIntoDownloads() throws Exception {
        VideoStatusActivity activity = open();
        activity.findViewById(R.id.video_status_download).performClick();

        // The first download must leave exactly one VID_ copy of shown.mp4.
        StatusFiles.assertDownloaded(shown, "VID");

        // A status that was deleted after the grid listed it
        shown.delete();
        // After the deletion the count stays at the single earlier copy, and the failure message
        // is shown.
        activity.findViewById(R.id.video_status_download).performClick();
        assertEquals(1, StatusFiles.downloads().length);
        assertEquals(activity.getString(R.string.txt_download_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheShownVideo() throws Exception {
        VideoStatusActivity activity = open();
        activity.findViewById(R.id.video_status_share).performClick();

        // Only the ACTION_SEND intent inside the chooser is checked here.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected type is video/jpeg, exactly as the viewer sets it.
        assertEquals("video/jpeg", send.getType());
        StatusFiles.assertShared(shown, send);
    }
}
