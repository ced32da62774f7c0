/*
 * Builds the status pages straight away when the write permission is already held. Otherwise it
 * asks for both storage permissions and builds them in the permission callback, whatever the
 * answer was. showStatuses makes a new pager adapter each time it runs, adds the image page first
 * and the video page second, and names each page by its position.
 */
package com.zallavel.download.whatsapp.status;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zallavel.download.whatsapp.status.adapter.VideoStatusViewPagerAdapter;
import com.zallavel.download.whatsapp.status.fragment.ImageFragment;
import com.zallavel.download.whatsapp.status.fragment.VideoFragment;

/**
 * Launcher: asks for the storage permissions, then shows the image and the video status grids as
 * two pages. The grids read the status folder when their views are made, so the pages are set up
 * only once the permission request has been answered.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Both permissions are requested together, although onCreate checks only the write one.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only the write permission is checked, so holding just the read permission still leads to
        // a request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showStatuses();
        } else {
            // Request code 1 is never compared in onRequestPermissionsResult, which treats every
            // answer the same way.
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after any result, denied included, so the pages are built even without storage
        // access.
        showStatuses();
    }

    private void showStatuses() {
        VideoStatusViewPagerAdapter adapter = new VideoStatusViewPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 is the image page and any other position the video page, which
                // matches the order of the addFragment calls below.
                return getString(position == 0 ? R.string.txt_image_status : R.string.txt_video_status);
            }
        };
        // getItem serves pages by insertion index, so this order must stay in step with the titles
        // above.
        adapter.addFragment(new ImageFragment());
        adapter.addFragment(new VideoFragment());
        ViewPager viewPager = findViewById(R.id.main_viewpager);
        viewPager.setAdapter(adapter);
    }
}
