/*
 * Loads all favorites and sends one page of them, with the page count and page number, to the
 * owner's handler as a message with what 2.
 */
package com.telbevia.main;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class FavoritePageTask implements Runnable {
    final FavoriteExecutor owner;
    final int requestPage;
    final int itemsPerPage;

    FavoritePageTask(FavoriteExecutor owner, int requestPage, int itemsPerPage) {
        this.owner = owner;
        this.requestPage = requestPage;
        this.itemsPerPage = itemsPerPage;
    }

    @Override
    public void run() {
        StampDatabase sd = new StampDatabase(owner.context, "favoriate.db");
        List result = sd.getAllStamps();
        Message msg = Message.obtain();
        Bundle dataBundle = new Bundle();
        msg.what = 2;
        msg.setData(dataBundle);
        int totalItems = result.size();

        if (result == null || totalItems < 1) {
            // An empty store sends null data and no page counts.
            dataBundle.putParcelableArrayList("data", null);
        } else {
            // Pages are 1-based, e.g. 25 items at 10 per page: page 3 takes indexes 20 to 25, and
            // pages is ceil(25 / 10) = 3.
            int startIdx = (requestPage - 1) * itemsPerPage;
            int endIdx = startIdx + itemsPerPage;
            if (endIdx > totalItems) {
                endIdx = totalItems;
            }
            List<Map<String, String>> dataSet = null;
            if (totalItems > 0) {
                dataSet = new ArrayList<>(result.subList(startIdx, endIdx));
            }
            // Rows within each page appear in the opposite order to getAllStamps.
            Collections.reverse(dataSet);
            ArrayList pagedData = new ArrayList<>();
            // The page list travels as the only element of the outer list under "data".
            pagedData.add(dataSet);
            dataBundle.putParcelableArrayList("data", pagedData);
            int pages = (int) Math.ceil((float) totalItems / itemsPerPage);
            dataBundle.putInt("pages", pages);
            dataBundle.putInt("page", requestPage);
        }
        owner.handler.sendMessage(msg);
    }
}
