/*
 * Helpers shared by the launcher and viewer tests. write puts aged files into the status folder
 * under external storage, and entries turns files into the parcelable list that the viewers read.
 * open starts a viewer from that list, while downloads, assertShared and assertDownloaded inspect
 * Downloads, the latest toast and a shared stream. Files must be written before an activity
 * starts, because the activities read them when their views are made.
 */
package com.zallavel.download.whatsapp.status;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: status files written into the statuses folder as the messenger would write them,
 * the Intent that the grids send to a viewer, and what a download leaves in Downloads.
 */
class StatusFiles {

    /**
     * minutesOld moves the modification time back from now. A file written with 60 is one hour
     * older than one written with 0, and the newest-first order the launcher tests expect follows
     * these times. Each file's content includes its name, so no two files hold the same bytes.
     */
    static File write(String name, long minutesOld) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), Constant.whatsappPath);
        // mkdirs returns false when the folder already exists, and the result is not needed.
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), ("content of " + name).getBytes());
        file.setLastModified(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesOld));
        return file;
    }

    /** The list that the grids hand to a viewer: an entry per file, newest first. */
    static ArrayList<ModelNameDate> entries(File... files) {
        ArrayList<ModelNameDate> entries = new ArrayList<>();
        for (File file : files) {
            // Entries keep the order of the arguments and use 0 as the second constructor
            // argument, so callers pass files in the order the viewer should page through them.
            entries.add(new ModelNameDate(file.getPath(), 0));
        }
        return entries;
    }

    /** Starts a viewer with the Intent that the grids send. */
    static <T extends Activity> T open(Class<T> viewer, String listKey, ArrayList<ModelNameDate> statuses, int position) {
        // FileProvider keeps the roots that it read for the whole process, but each test has its
        // own external storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The viewer reads its start index from "position" and the list from the key that its grid
        // uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer)
                .putExtra("position", position)
                .putParcelableArrayListExtra(listKey, statuses);
        // setup drives the activity through create, start and resume, and idling then runs
        // whatever the viewer posted to the main looper.
        T activity = Robolectric.buildActivity(viewer, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static File[] downloads() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null while Downloads does not exist, so that case counts as no
        // downloads.
        return files == null ? new File[0] : files;
    }

    /** Checks that a share hands the receiver a stream that it can open, and that holds the file. */
    static void assertShared(File file, Intent send) throws IOException {
        // Opening the URI through the content resolver proves that the receiver can read it, not
        // just that a URI was sent.
        try (InputStream stream = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), stream.readAllBytes());
        }
    }

    /** Checks that a download copied the original into Downloads under its dated name, and said so. */
    static void assertDownloaded(File original, String prefix) throws IOException {
        File[] downloads = downloads();
        assertEquals(1, downloads.length);
        File copy = downloads[0];
        // The extension keeps its dot, as in ".jpg". A name without a dot makes substring throw.
        String extension = original.getName().substring(original.getName().lastIndexOf('.'));
        // The expected name is the prefix followed by six underscore-separated digit groups, the
        // third with four digits and the others with two. The backslash makes the extension's dot
        // match only a literal dot.
        assertTrue(copy.getName().matches(prefix + "_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\" + extension));
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(copy.toPath()));
        // The toast must end with the full path of the copy.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(copy.getPath()));
    }
}
