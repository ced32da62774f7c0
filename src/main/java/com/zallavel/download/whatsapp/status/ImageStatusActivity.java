/*
 * Shows a list of status images in a swipeable pager and lets the user save or share the image on
 * screen. The list and the starting index arrive as extras on the launching intent, and the pager
 * adapter is built from that same list. The download and share buttons both go through onClick.
 * imageDownload and shareImage then look up the entry for the pager's current index. Saving copies
 * the file byte by byte into the public Downloads folder under a timestamped name. On first open,
 * a notice dialog appears once, and a preference value is stored so the check that shows it reads
 * differently later.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallavel.download.whatsapp.status.adapter.ImageStatusViewPagerAdapter;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;
import com.zallavel.download.whatsapp.status.widget.SP;
import com.zallavel.download.whatsapp.status.widget.UsefulVariable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageStatusActivity extends AppCompatActivity implements View.OnClickListener {


    private ViewPager image_status_viewpager;
    /**
     * Must stay in the same order as the adapter's pages, because the pager's current index is
     * used directly as an index into this list.
     */
    private ArrayList<ModelNameDate> imagesPathJpg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The notice appears only while the stored image preference equals the default value.
        if (SP.getUserImage(this).equals(UsefulVariable.sp_def_user_dialog)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Chain together various setter methods to set the dialog characteristics
            builder.setTitle(getString(R.string.txt_dialog_title));
            builder.setMessage(getString(R.string.txt_dialog_message));
            builder.setPositiveButton(getString(R.string.txt_dialog_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Repeats the write done just after show(), so pressing OK changes nothing
                    // more.
                    SP.saveUserImage(ImageStatusActivity.this, UsefulVariable.sp_img_user_dialog);
                }
            });

            // Get the AlertDialog from create()
            AlertDialog dialog = builder.create();
            dialog.show();

            // Written right after show(), so closing the dialog without pressing OK still marks
            // the notice as seen.
            SP.saveUserImage(this, UsefulVariable.sp_img_user_dialog);
        }
        setContentView(R.layout.activity_image_status);
        image_status_viewpager = findViewById(R.id.image_status_viewpager);
        ImageView image_status_download = findViewById(R.id.image_status_download);
        ImageView image_status_share = findViewById(R.id.image_status_share);
        image_status_download.setOnClickListener(this);
        image_status_share.setOnClickListener(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.txt_image_status));
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to page 0 when the launcher passed no "position" extra.
            int position = intent.getIntExtra("position", 0);
            imagesPathJpg = intent.getParcelableArrayListExtra("imagesPathJpg");
            ImageStatusViewPagerAdapter picturePagerAdapter = new ImageStatusViewPagerAdapter(this, imagesPathJpg);
            image_status_viewpager.setAdapter(picturePagerAdapter);
            // Called after setAdapter because the pager can only move to an index once it has
            // items.
            image_status_viewpager.setCurrentItem(position);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes this activity, which returns to whatever screen launched it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id decides which action runs.
        switch (v.getId()) {
            case R.id.image_status_download:
                imageDownload();
                break;
            case R.id.image_status_share:
                shareImage();
                break;
        }
    }

    private void shareImage() {
        int pos = image_status_viewpager.getCurrentItem();
        // The pager index maps one to one onto imagesPathJpg, because the adapter was built from
        // this list.
        String file_path = imagesPathJpg.get(pos).getPath_of_file();
        // A path equal to the literal text "null" is treated as having no file, and a sorry toast
        // is shown instead.
        if (!file_path.equals("null")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            // The authority is the package name plus ".provider", and the content URI lets the
            // receiving app read the file.
            Uri statusUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(file_path));
            shareIntent.putExtra(Intent.EXTRA_STREAM, statusUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            Toast.makeText(this, getString(R.string.txt_srry_img), Toast.LENGTH_LONG).show();
        }


    }

    private void imageDownload() {
        int pos = image_status_viewpager.getCurrentItem();
        String file_path = imagesPathJpg.get(pos).getPath_of_file();
        if (!file_path.equals("null")) {
            // Only failure is reported here, because copyFile shows its own success toast.
            if (!copyFile(file_path)) {
                Toast.makeText(this, getString(R.string.txt_download_failed), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.txt_srry_img), Toast.LENGTH_LONG).show();
        }


    }

    private String getExtensionOfFile(String path) {
        // Keeps everything from the last dot onward, dot included, so "abc.jpg" gives ".jpg".
        return path.substring(path.lastIndexOf("."));
    }

    private boolean copyFile(String copyFrom) {
        // The trailing slash lets the file name be appended directly to this path.
        String downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/";
        Date date = new Date();
        // hh is the 12-hour hour field, and the pattern has no AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
        // The name is "IMG_", then the timestamp, then the extension of the source's last URI path
        // segment; for example, a source ".../abc.jpg" ends in ".jpg".
        String imgFileName = "IMG_" + dateFormat.format(date) + getExtensionOfFile(String.valueOf(Uri.parse(copyFrom).getLastPathSegment()));
        // The copy runs synchronously on this thread, and the dialog is dismissed on both the
        // success and the failure exit.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading...");
        progressDialog.show();
        try {
            File folder = new File(downloadFolder);
            if (!folder.exists()) {
                // mkdir creates only the last directory level, and its result is ignored; a folder
                // that can't be made surfaces as an exception when the output stream opens.
                folder.mkdir();
            }

            // try-with-resources closes both streams even if the copy throws, and they are closed
            // before the success toast.
            try (InputStream in = new FileInputStream(copyFrom);
                 OutputStream out = new FileOutputStream(downloadFolder + imgFileName)) {
                byte[] buffer = new byte[1024];
                int read;
                // Only the bytes actually read are written, so a final partial chunk of the
                // 1024-byte buffer adds no leftover data.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                // write the output file
                out.flush();
            }
            showSavedToast(downloadFolder, imgFileName);
            progressDialog.dismiss();
            return true;

        } catch (Exception e) {
            // Any exception, such as a missing source or a Downloads folder that can't be written,
            // dismisses the dialog and reports false.
            progressDialog.dismiss();
            return false;
        }
    }

    private void showSavedToast(String downloadFolder, String imgFileName) {
        Toast.makeText(this, getString(R.string.txt_image_download) + " " + downloadFolder + imgFileName, Toast.LENGTH_LONG).show();
    }
}
