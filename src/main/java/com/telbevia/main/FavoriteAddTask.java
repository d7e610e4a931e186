/*
 * Writes one favorite, keyed by table and key, into the favorites database through
 * StampDatabase.saveTypedStamp on a worker thread. Nothing is reported back.
 */
package com.telbevia.main;

class FavoriteAddTask implements Runnable {
    final FavoriteExecutor owner;
    final String table;
    final String key;
    final String data;

    FavoriteAddTask(FavoriteExecutor owner, String table, String key, String data) {
        this.owner = owner;
        this.table = table;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        StampDatabase sd = new StampDatabase(owner.context, "favoriate.db");
        sd.saveTypedStamp(table, key, data);
    }
}
