/*
 * Looks up the stored data for one favorite table and key and sends it to the owner's handler as a
 * string list under "data". It uses what 2, the same code as FavoritePageTask, whose data is a
 * list of lists instead.
 */
package com.telbevia.main;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class FavoriteQueryTask implements Runnable {
    final FavoriteExecutor owner;
    final String table;
    final String key;

    FavoriteQueryTask(FavoriteExecutor owner, String table, String key) {
        this.owner = owner;
        this.table = table;
        this.key = key;
    }

    @Override
    public void run() {
        StampDatabase sd = new StampDatabase(owner.context, "favoriate.db");
        Message msg = Message.obtain();
        Bundle dataBundle = new Bundle();
        msg.what = 2;
        msg.setData(dataBundle);
        ArrayList<String> result = (ArrayList<String>) sd.getStampData(table, key);
        dataBundle.putStringArrayList("data", result);
        owner.handler.sendMessage(msg);
    }
}
