/*
 * Holds the position fixed when the row was bound and reports clicks on that item to the adapter's
 * notifyItemClicked.
 */
package com.telbevia.main;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
    final GridAdapter adapter;
    private int position;

    public GridItemClickListener(GridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.notifyItemClicked(view, this.position);
    }
}
