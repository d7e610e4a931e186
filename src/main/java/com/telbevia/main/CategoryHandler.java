/*
 * Routes ApiFetcher results to a CategoryList: a positive what passes the text to parseItems, and
 * zero or negative shows the network error string.
 */
package com.telbevia.main;

import android.os.Handler;
import android.os.Message;

class CategoryHandler extends Handler {
    final CategoryList categoryList;

    CategoryHandler(CategoryList categoryList) {
        super();
        this.categoryList = categoryList;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what > 0) {
            categoryList.parseItems(msg.getData().getString("data"));
        } else if (msg.what < 1) {
            categoryList.showError(R.string.network_error);
        }
    }
}
