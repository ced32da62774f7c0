/*
 * Supplies ViewPager pages, one per entry in the list given to the constructor, with each page
 * showing the image at that entry's path. instantiateItem inflates layout_custom_imageshow, has
 * Glide load the path into its ImageView, adds the page to the container and returns the page view
 * itself as its key. Because of that, isViewFromObject can compare by identity and destroyItem can
 * remove the key directly. The page count follows the list's current size, since the adapter keeps
 * the caller's list reference.
 */
package com.zallavel.download.whatsapp.status.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zallavel.download.whatsapp.status.R;
import com.zallavel.download.whatsapp.status.model.ModelNameDate;

import java.util.List;

public class ImageStatusViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<ModelNameDate> imagesPathJpg;

    public ImageStatusViewPagerAdapter(Context context, List<ModelNameDate> imagePath) {
        mContext = context;
        this.imagesPathJpg = imagePath;
    }
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.layout_custom_imageshow, container, false);
        ImageView image_status_imageView = layout.findViewById(R.id.image_status_imageView);
        // The path string is passed to Glide as is, while the grid adapter wraps the same kind of
        // path in a File.
        Glide.with(mContext).load(imagesPathJpg.get(position).getPath_of_file()).into(image_status_imageView);
        container.addView(layout);
        return layout;
    }

    @Override
    public int getCount() {
        return imagesPathJpg.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself, so an identity check is
        // enough to match a page with its key.
        return view == object;
    }
}
