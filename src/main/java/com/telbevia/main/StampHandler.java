package com.telbevia.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class StampHandler extends Handler {

    final Stamp stamp;
    StampHandler(Stamp stamp) {
        this.stamp = stamp;

    }

    @Override
    public void handleMessage(Message msg) {
        // Any positive what carries the "soon" list in "data". The same string feeds the
        // update check before old databases are cleared.
        if (msg.what > 0) {
            Bundle bundle = msg.getData();
            String data = bundle.getString("data");
            this.stamp.showSoonStamps(data);
            UpdateChecker uc = new UpdateChecker(this.stamp.getContext(), data);
            uc.checkUpdate();
            this.stamp.clearOldDatabases();


        }
    }
}
