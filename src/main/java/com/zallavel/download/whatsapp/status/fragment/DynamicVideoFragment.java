/*
 * Shows one video file full-screen-capable. newInstance stores a ModelNameDate under "modelclass"
 * in the fragment arguments, and onCreateView reads it back. onCreateView then gives the
 * FullscreenVideoLayout the hosting activity and sets the video URI parsed from the stored path.
 * The fragment must be built through newInstance: otherwise getArguments() returns null and
 * onCreateView fails when it reads the model.
 */
package com.zallavel.download.whatsapp.status.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.zallavel.download.whatsapp.status.R;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import java.io.IOException;

public class DynamicVideoFragment extends Fragment {
    private FullscreenVideoLayout video_status_videoView;
    private Context mContext;

    public static DynamicVideoFragment newInstance(ModelNameDate model) {
        DynamicVideoFragment fragment = new DynamicVideoFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView.
        bundle.putParcelable("modelclass", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.layout_custom_videoshow, container, false);
        ModelNameDate model = getArguments().getParcelable("modelclass");
        video_status_videoView = layout.findViewById(R.id.video_status_videoView);
        // The activity is passed only while the fragment is attached; otherwise the layout is used
        // without one.
        if(getActivity() != null) {
            video_status_videoView.setActivity(getActivity());
            mContext = getActivity();
        }
        try {
            video_status_videoView.setVideoURI(Uri.parse(model.getPath_of_file()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return layout;
    }

}
