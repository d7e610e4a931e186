/*
 * Handles paged favorite results delivered as messages. A message with what 2 that carries a
 * "data" list updates the activity's page counters and passes the page to onPageLoaded; without
 * the list it shows the empty message. All other codes are ignored.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FavoriteHandler extends Handler {
    final MyFavoriteActivity activity;

    FavoriteHandler(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                ArrayList listData = message.getData().getParcelableArrayList("data");
                if (listData != null) {
                    activity.totalPages = message.getData().getInt("pages");
                    activity.currentPage = message.getData().getInt("page");
                    activity.onPageLoaded(activity.currentPage, listData);
                } else {
                    activity.showEmptyMessage();
                }
                break;
        }
    }
}
