/*
 * Defines a callback for reporting a click on a list item view together with its position.
 */
package com.zallavel.download.whatsapp.status;

import android.view.View;

public interface RecyclerViewClickListener {
    public void recyclerViewListClicked(View v, int position);
}
