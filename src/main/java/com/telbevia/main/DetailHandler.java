/*
 * Dispatches messages for the detail screen by their what code. Code 1 hands the "data" string to
 * setupPager, code 2 chooses a menu to inflate into the screen's options menu, and codes below 1
 * show the loading-failure text; higher codes do nothing.
 */
package com.telbevia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class DetailHandler extends Handler {
    final StampDetail detail;
    DetailHandler(StampDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Bundle bundle = msg.getData();
            String result = bundle.getString("data");
            detail.setupPager(result);

        } else if (msg.what == 2) {
            Bundle bundle = msg.getData();
            ArrayList<String> result = bundle.getStringArrayList("data");
            // A null or empty list inflates the detail menu instead of the select menu.
            if (result != null && result.size() > 0) {
                this.detail.getMenuInflater().inflate(R.menu.select, this.detail.optionsMenu);
            } else {
                this.detail.getMenuInflater().inflate(R.menu.detail, this.detail.optionsMenu);
            }
        } else if (msg.what < 1) {
            this.detail.showError(R.string.loading_fail_text);
        }

    }
}
