package com.telbevia.main;

import android.view.View;

/**
 * <p>
 * OnItemClickListener 扩充类 <br />
 *
 */
public interface OnItemClickCallback {
    public abstract void onItemClick(View view, int position, long id);
}
