/*
 * Routes fetch results to an IntroductionActivity: what 1 passes the text to parseItems, zero or
 * negative shows the network error, and larger values are ignored.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

class IntroductionHandler extends Handler {
    final IntroductionActivity activity;

    IntroductionHandler(IntroductionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.parseItems(msg.getData().getString("data"));
        } else if (msg.what < 1) {
            activity.showError(R.string.network_error);
        }
    }
}
