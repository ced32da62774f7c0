/*
 * Lists the .mp4 files in the status folder, which is external storage root plus
 * Constant.whatsappPath. It does the same steps as the image list, differing only in the extension
 * filter, the target activity and the extra key. Each time its view is created, prepareData clears
 * and refills the list, then sorts it newest first. A non-empty list goes into a three-column grid
 * built on RecyclerViewImagesAdapter, and tapping an item starts VideoStatusActivity with the
 * tapped position and the whole list.
 */
package com.zallavel.download.whatsapp.status.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallavel.download.whatsapp.status.Constant;
import com.zallavel.download.whatsapp.status.R;
import com.zallavel.download.whatsapp.status.RecyclerViewClickListener;
import com.zallavel.download.whatsapp.status.VideoStatusActivity;
import com.zallavel.download.whatsapp.status.adapter.RecyclerViewImagesAdapter;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;
import com.zallavel.download.whatsapp.status.widget.PreCachingGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class VideoFragment extends Fragment implements RecyclerViewClickListener {

    /**
     * The grid adapter and recyclerViewListClicked share this list, so positions from the grid
     * index it without translation.
     */
    private ArrayList<ModelNameDate> videosPathMp4 = new ArrayList<>();

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_video, container, false);
        RecyclerView recyclerView = layout.findViewById(R.id.video_recycler_view);
        // prepareData appends to videosPathMp4. If the list is still empty afterwards, no grid is
        // built and the no_status_found message is shown instead.
        prepareData();
        if(videosPathMp4.size() > 0) {
            RecyclerViewImagesAdapter adapter = new RecyclerViewImagesAdapter(videosPathMp4, getActivity(), this);
            // Three columns per row, as in the image grid.
            PreCachingGridLayoutManager layoutManager = new PreCachingGridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                    layoutManager.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);
        } else {
            TextView no_status_found = layout.findViewById(R.id.no_status_found);
            no_status_found.setVisibility(View.VISIBLE);
        }

        return layout;
    }

    private void prepareData() {
        // The view may be made again while this fragment is kept, so the list is filled anew.
        videosPathMp4.clear();
        String path = Environment.getExternalStorageDirectory().toString() + Constant.whatsappPath;
        File directory = new File(path);
        // A missing or unreadable folder gives null here, and then the empty-state message is
        // shown.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                long lastModified = file.lastModified();

                Date currentDate = new Date();
                long diffInMillis = currentDate.getTime() - lastModified;
                // Age is whole minutes, truncated: a file changed 130 000 ms ago gets age 2.
                long ageInMinutes = TimeUnit.MILLISECONDS.toMinutes(diffInMillis);
                int index = fileName.lastIndexOf(".");
                // Files without an extension are skipped
                if (index < 0) {
                    continue;
                }
                // Only the text after the last dot counts, case-sensitively, so "clip.mp4" is kept
                // and "clip.MP4" is not.
                String fileExt = fileName.substring(index);
                if (fileExt.equals(".mp4")) {
                    // The stored path is rebuilt from the folder path and the name, not taken from
                    // the File object.
                    videosPathMp4.add(new ModelNameDate(path + "/" + fileName, (int) ageInMinutes));
                }
            }
            // The list is sorted by ascending age, so the newest video sits at position 0.
            Collections.sort(videosPathMp4);
        }
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        Intent intent = new Intent(getActivity(), VideoStatusActivity.class);
        intent.putExtra("position", position);
        // The list travels under the key "videoPathJpg", which is not the key the image fragment
        // uses.
        intent.putParcelableArrayListExtra("videoPathJpg", videosPathMp4);
        startActivity(intent);
    }
}
