/*
 * Shows a list of status videos as pager pages, one fragment per video, and lets the user save or
 * share the video on screen. The list and the starting index come from the launching intent; the
 * list is read under the key "videoPathJpg". Before the adapter is attached to the pager,
 * prepareVideoFragment fills it with one DynamicVideoFragment per entry, in list order. Because of
 * that order, the pager's current index also indexes videosPathMp4. shareVideo and videoDownload
 * depend on this when they look up the file to send or copy. Saving copies the file byte by byte
 * into the public Downloads folder under a "VID_" timestamped name. A first-open notice works like
 * the image screen, but uses the video preference.
 */
package com.zallavel.download.whatsapp.status;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallavel.download.whatsapp.status.adapter.VideoStatusViewPagerAdapter;
import com.zallavel.download.whatsapp.status.fragment.DynamicVideoFragment;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;
import com.zallavel.download.whatsapp.status.widget.SP;
import com.zallavel.download.whatsapp.status.widget.UsefulVariable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoStatusActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager video_status_viewpager;
    /**
     * The starting page index read from the intent; shareVideo and videoDownload declare local
     * variables with the same name, so they read the pager instead.
     */
    private int position;
    private ArrayList<ModelNameDate> videosPathMp4;
    /**
     * Filled with fragments by prepareVideoFragment before setAdapter, so the pager sees every
     * page when it attaches.
     */
    private VideoStatusViewPagerAdapter videoStatusViewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notice appears only while the stored video preference equals the default value.
        if (SP.getUserVideo(this).equals(UsefulVariable.sp_def_user_dialog)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Chain together various setter methods to set the dialog characteristics
            builder.setTitle(getString(R.string.txt_dialog_title));
            builder.setMessage(getString(R.string.txt_dialog_message));
            builder.setPositiveButton(getString(R.string.txt_dialog_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Repeats the write done just after show().
                    SP.saveUserVideo(VideoStatusActivity.this, UsefulVariable.sp_video_user_dialog);
                }
            });

            // Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            dialog.show();

            // Written right after show(), so closing the dialog without pressing OK still marks
            // the notice as seen.
            SP.saveUserVideo(this, UsefulVariable.sp_video_user_dialog);
        }
        setContentView(R.layout.activity_video_status);

        video_status_viewpager = findViewById(R.id.video_status_viewpager);
        ImageView video_status_download = findViewById(R.id.video_status_download);
        ImageView video_status_share = findViewById(R.id.video_status_share);
        video_status_download.setOnClickListener(this);
        video_status_share.setOnClickListener(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.txt_video_status));
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to page 0 when the intent has no "position" extra.
            position = intent.getIntExtra("position", 0);
            // Read under the key "videoPathJpg"; the launcher must use this same key, or the list
            // stays null and no pages are added.
            videosPathMp4 = intent.getParcelableArrayListExtra("videoPathJpg");
        }

        videoStatusViewPagerAdapter = new VideoStatusViewPagerAdapter(getSupportFragmentManager());
        // Must run before setAdapter so the pager's first page count includes every video.
        prepareVideoFragment();
        video_status_viewpager.setAdapter(videoStatusViewPagerAdapter);
        // Jumps to the starting page only after pages exist; for example, position 2 with three
        // videos opens the last one.
        video_status_viewpager.setCurrentItem(position);

    }

    void prepareVideoFragment() {
        // A null or empty list adds no fragments, which leaves the pager with no pages.
        if (videosPathMp4 != null && videosPathMp4.size() > 0) {
            for (int i = 0; i < videosPathMp4.size(); i++) {
                // Pages are added in list order, so page i shows videosPathMp4.get(i).
                videoStatusViewPagerAdapter.addFragment(DynamicVideoFragment.newInstance(videosPathMp4.get(i)));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id decides which action runs.
        switch (v.getId()) {
            case R.id.video_status_download:
                videoDownload();
                break;
            case R.id.video_status_share:
                shareVideo();
                break;
        }
    }

    private void shareVideo() {
        int position = video_status_viewpager.getCurrentItem();
        // The pager's current page indexes videosPathMp4 directly, because the fragments were
        // added in list order.
        String file_path = videosPathMp4.get(position).getPath_of_file();
        // A path equal to the literal text "null" is treated as having no file.
        if (!file_path.equals("null")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/jpeg");
            // The content URI under the package-name-plus-".provider" authority lets the chosen
            // app read the video.
            Uri statusUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file_path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, statusUri);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            Toast.makeText(this, getString(R.string.txt_srry_video), Toast.LENGTH_LONG).show();
        }

    }

    private void videoDownload() {
        int position = video_status_viewpager.getCurrentItem();
        String file_path = videosPathMp4.get(position).getPath_of_file();
        if (!file_path.equals("null")) {
            // Only failure is reported here, because copyFile shows its own success toast.
            if (!copyFile(file_path)) {
                Toast.makeText(this, getString(R.string.txt_download_failed), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.txt_srry_video), Toast.LENGTH_LONG).show();
        }

    }

    private String getExtensionOfFile(String path) {
        // Keeps everything from the last dot onward, dot included, so "clip.mp4" gives ".mp4".
        return path.substring(path.lastIndexOf("."));
    }

    private boolean copyFile(String copyFrom) {
        String downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/";
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
        // The name is "VID_", then a day, month, year, 12-hour hour, minute and second stamp, then
        // the source's extension.
        String vidFileName = "VID_" + dateFormat.format(date) + getExtensionOfFile(String.valueOf(Uri.parse(copyFrom).getLastPathSegment()));
        // The copy runs synchronously, and every exit path dismisses this dialog.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading...");
        progressDialog.show();
        try {
            File folder = new File(downloadFolder);
            if (!folder.exists()) {
                // Creates only the last directory level, and its result is ignored.
                folder.mkdir();
            }

            // Both streams are closed by try-with-resources, even when reading or writing throws.
            try (InputStream in = new FileInputStream(copyFrom);
                 OutputStream out = new FileOutputStream(downloadFolder + vidFileName)) {
                byte[] buffer = new byte[1024];
                int read;
                // Writes only the count returned by read, so a final short chunk of the 1024-byte
                // buffer adds no leftover bytes.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                // write the output file
                out.flush();
            }
            showSavedToast(downloadFolder, vidFileName);
            Log.i("TAG", "copyFile: " + downloadFolder + vidFileName);
            progressDialog.dismiss();
            return true;

        } catch (FileNotFoundException e) {
            progressDialog.dismiss();
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.e("tag", e.getMessage());
        }
        // Reached only after one of the catch blocks; the success path has already returned true.
        return false;
    }

    private void showSavedToast(String downloadFolder, String vidFileName) {
        Toast.makeText(this, getString(R.string.txt_video_download) + " " + downloadFolder + vidFileName, Toast.LENGTH_LONG).show();
    }

}
