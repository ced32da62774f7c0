/*
 * Grid adapter used by both ImageFragment and VideoFragment to show one thumbnail per
 * ModelNameDate. Each row inflates layout_recycler_view, and onBindViewHolder has Glide load the
 * file at that entry's path. Every holder registers itself as its item view's click listener and
 * reports its layout position to the RecyclerViewClickListener. The fragments then use that
 * position as an index into the same list they passed in.
 */
package com.zallavel.download.whatsapp.status.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallavel.download.whatsapp.status.R;
import com.zallavel.download.whatsapp.status.RecyclerViewClickListener;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import java.io.File;
import java.util.List;

public class RecyclerViewImagesAdapter extends RecyclerView.Adapter<RecyclerViewImagesAdapter.MyViewHolder> {
    private List<ModelNameDate> imagesListPath;
    private Context mContext;
    /**
     * Receives every item tap, and it is called with no null check.
     */
    private RecyclerViewClickListener itemListener;

    public RecyclerViewImagesAdapter(List<ModelNameDate> imagesListPath, Context context, RecyclerViewClickListener listener) {
        this.imagesListPath = imagesListPath;
        this.mContext = context;
        this.itemListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_recycler_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The path is wrapped in a File, and Glide loads from that local file rather than from a
        // URI string.
        Glide.with(mContext).load(new File(imagesListPath.get(position).getPath_of_file())).into(holder.profile_image_view);
    }

    @Override
    public int getItemCount() {
        return imagesListPath.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView profile_image_view;

        MyViewHolder(View itemView) {
            super(itemView);
            profile_image_view = itemView.findViewById(R.id.profile_image_view);
            // The holder is its own listener, so no listener is created per bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position indexes the adapter's list, which is the list the fragment later
            // sends on.
            itemListener.recyclerViewListClicked(v, this.getLayoutPosition());
        }
    }
}
