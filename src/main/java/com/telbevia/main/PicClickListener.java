/*
 * Opens the slideshow activity when a picture is tapped, passing the full pics array, the tapped
 * position as "current", and a fixed title.
 */
package com.telbevia.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PicClickListener implements OnItemClickCallback {
    final StampDetail detail;
    final String[] pics;
    PicClickListener(StampDetail detail, String[] pics) {
        this.detail = detail;
        this.pics = pics;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        Intent intent = new Intent(this.detail.getHostContext().getApplicationContext(), SliderShowActivity.class);

        Bundle bundle = new Bundle();
        bundle.putStringArray("pics", this.pics);
        bundle.putString("title", "图片");
        // The position indexes pics, so the slideshow starts on the image that was tapped.
        bundle.putInt("current", position);
        intent.putExtras(bundle);
        this.detail.startActivity(intent);
    }
}
