/*
 * Any click on the attached view makes the detail screen reload its content through
 * StampDetail.reload.
 */
package com.telbevia.main;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final StampDetail detail;
    DetailClickListener(StampDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        this.detail.reload();
    }
}
