/*
 * Deletes the favorite for one table and key through StampDatabase.deleteStamp on a worker thread;
 * no result is reported.
 */
package com.telbevia.main;

class FavoriteRemoveTask implements Runnable {
    final FavoriteExecutor owner;
    final String table;
    final String key;

    FavoriteRemoveTask(FavoriteExecutor owner, String table, String key) {
        this.owner = owner;
        this.table = table;
        this.key = key;
    }

    @Override
    public void run() {
        StampDatabase sd = new StampDatabase(owner.context, "favoriate.db");
        sd.deleteStamp(table, key);
    }
}
