/*
 * Serves one API path on a worker thread, choosing between the on-disk cache and the network. It
 * asks the ApiFetcher for a cache type and period, opens a StampDatabase for that period, then
 * picks an action from three facts: whether an entry exists, whether it is stale, and whether a
 * network is up. The action is a cached send through fetcher.sendResult, a fetcher.requestRemote
 * call, or both. State 1 carries data; state 0 means no cached entry and no network.
 */
package com.telbevia.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLDecoder;
import java.util.HashMap;

class ApiFetchTask implements Runnable {
    final ApiFetcher fetcher;
    final String path;
    final Context context;

    ApiFetchTask(ApiFetcher fetcher, String path, Context context) {
        this.fetcher = fetcher;
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {

        String type = fetcher.resolveCacheType(path);

        if (type == "") { // non-cachable contents
            fetcher.requestRemote(path, type, null, null);
        } else { // cacheable
            // check connectivity
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // A connecting network also counts as online, so a remote request may be tried before
            // the link is fully up.
            boolean hasNetwork = info != null && info.isConnectedOrConnecting();

            // check db
            String period = fetcher.getCachePeriod(type);
            // Each period has its own database file, e.g. period "weekly" opens "weekly.db".
            StampDatabase sd = new StampDatabase(context, period + ".db");
            HashMap<String, Object> dbItem = sd.getStampByUri(path, type);
            if (dbItem == null) {
                if (hasNetwork) {
                    fetcher.requestRemote(path, type, sd, null);
                } else {
                    fetcher.sendResult(0, null);
                }
            } else {
                // requestRemote stores bodies URL-encoded, so the cached text is decoded before it
                // is sent or compared.
                String dbData = URLDecoder.decode((String) dbItem.get("data"));
                long dbTime = (Long) dbItem.get("time");
                if (dbData != null) {
                    if (hasNetwork) {
                        if (!fetcher.isCacheStale(dbTime, period)) {
                            fetcher.sendResult(1, dbData);
                        } else {
                            // For a stale entry of any type but "soon", the cached text is shown
                            // at once and the network answer may follow. A "soon" entry waits for
                            // the network reply alone.
                            if (!type.equals("soon")) {
                                fetcher.sendResult(1, dbData);
                            }
                            // Passing the cached text lets requestRemote skip a second send when
                            // the server returns the same body, and fall back to it on failure.
                            fetcher.requestRemote(path, type, sd, dbData);
                        }
                    } else {
                        fetcher.sendResult(1, dbData);
                    }
                } else { // no cached data
                    if (hasNetwork) {
                        fetcher.requestRemote(path, type, sd, dbData);
                    } else {
                        fetcher.sendResult(0, null);
                    }
                }
            }
        }
    }
}
