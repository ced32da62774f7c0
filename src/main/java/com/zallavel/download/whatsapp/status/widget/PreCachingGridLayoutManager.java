/*
 * Extends the support-library grid layout manager only to change how much off-screen space it lays
 * out, and the three constructors pass their arguments unchanged to GridLayoutManager.
 */
package com.zallavel.download.whatsapp.status.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PreCachingGridLayoutManager extends GridLayoutManager {
    private static final int DEFAULT_EXTRA_LAYOUT_SPACE = 600;
    /**
     * Zero or less means no override, so the default of 600 pixels applies.
     */
    private int extraLayoutSpace = -1;

    public PreCachingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PreCachingGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public PreCachingGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Extra pixels laid out beyond the visible area so upcoming items are ready before they scroll in.
    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // Only a positive value wins, so with the -1 set above the method returns 600.
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return DEFAULT_EXTRA_LAYOUT_SPACE;
    }
}
