/*
 * Each public method wraps its arguments in a favorites task and queues it on the executor, so
 * database work leaves the calling thread. Page and query tasks report through handler with what
 * 2; add and remove send nothing.
 */
package com.telbevia.main;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;

public class FavoriteExecutor {

    /**
     * Read by the tasks: context opens their database and handler receives their messages.
     */
    Context context;
    private ExecutorService executor;
    Handler handler;

    public FavoriteExecutor(Context context, ExecutorService es, Handler h) {
        this.context = context;
        this.executor = es;
        this.handler = h;
    }

    public void loadFavoritesPage(int requestPage, int itemsPerPage) {
        executor.execute(new FavoritePageTask(this, requestPage, itemsPerPage));
    }

    public void queryFavorites(String table, String key) {
        executor.execute(new FavoriteQueryTask(this, table, key));
    }

    public void addFavorite(String table, String key, String data) {
        executor.execute(new FavoriteAddTask(this, table, key, data));
    }

    public void removeFavorite(String table, String key) {
        executor.execute(new FavoriteRemoveTask(this, table, key));
    }
}
