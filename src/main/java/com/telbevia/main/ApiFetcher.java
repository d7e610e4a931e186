/*
 * Fetches API responses, keeps per-path cached copies and reports results to a Handler. fetch
 * queues an ApiFetchTask on the executor, and that task uses resolveCacheType, getCachePeriod and
 * isCacheStale to choose between cache and network. requestRemote performs the HTTP GET, reports
 * the body and stores it. Every outcome goes through sendResult as a Message whose what is 1 for
 * data, 0 for offline with no cache, or -1 for a failed request with no cache, with the text under
 * "data".
 */
package com.telbevia.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public class ApiFetcher {

    /**
     * Runs every fetch off the calling thread; all fetch calls on this instance share it.
     */
    private ExecutorService executor;
    /**
     * Receives every result Message; results are handled on this handler's thread.
     */
    private Handler handler;

    public ApiFetcher(ExecutorService es, Handler h) {
        this.executor = es;
        this.handler = h;
    }

    /**
     * Daily and search entries go stale after 24 hours or once the calendar day changes, e.g.
     * cached at 23:50 and read at 00:10 is stale though only 20 minutes old. Weekly entries go
     * stale after seven days, and any other period never does.
     */
    protected Boolean isCacheStale(long timeStamp, String period) {
        long now = Calendar.getInstance().getTimeInMillis();
        // Days are compared as formatted text in the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String cacheDay = df.format(timeStamp);
        String today = df.format(now);
        long span = now - timeStamp;
        boolean stale = false;

        if (!period.equals("daily") && !period.equals("search")) {
            if (period.equals("weekly")) {
                if (span > DateUtils.WEEK_IN_MILLIS) {
                    stale = true;
                }
            }
        } else {
            if (span > DateUtils.DAY_IN_MILLIS || !cacheDay.equals(today)) {
                stale = true;
            }
        }
        return stale;
    }

    /**
     * Maps a query string to a cache type; an empty result marks the path as not cacheable.
     */
    protected String resolveCacheType(String path) {
        String type;

        // Any path containing "soon" is typed "soon", whatever its other parameters.
        if (path.indexOf("soon") > -1) {
            type = "soon";
        } else if (path.indexOf("_detail") > -1) {
            // Detail paths take their table value as type, e.g. "table=stamp_detail&id=7" gives
            // "stamp_detail"; without a table parameter they become "detail".
            Pattern p = Pattern.compile("table=([^&]+)");
            Matcher m = p.matcher(path);

            if (m.find()) {
                type = m.group(1);
            } else {
                type = "detail";
            }
        } else {
            // Strips the page and date parameters and every "name=", then joins the values with
            // underscores, e.g. "table=news&cat=5&page=1" gives "news_5". The same path with
            // page=2 matches the next pattern and becomes "", so only first pages are cached.
            type = path.replaceAll("(&page=\\d+|\\w+=|&date=[^&]+)", "").replaceAll("&", "_");
            Pattern p = Pattern.compile("table=([^&]+)&(?:[^&]+&)*page=(\\d+)");
            Matcher m = p.matcher(path);

            if (m.find()) {
                if (Integer.parseInt(m.group(2)) != 1) {
                    type = "";
                }
            }
        }
        return type;
    }

    /**
     * Returns at once; the result arrives later through the handler.
     */
    public void fetch(Context context, String path) {
        this.executor.execute(new ApiFetchTask(this, path, context));
    }

    /**
     * dbData is the cached text already sent, or null. It decides whether a fresh body is sent
     * again and what to fall back to on a failure. The body is saved into sd only when sd is
     * given.
     */
    protected void requestRemote(String path, String type, StampDatabase sd, String dbData) {
        String apiHost = "http://catalog.example/";
        String uri = apiHost + "api.php?" + path;
        try {
            URL url = new URL(uri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // A timeout surfaces as an IOException and takes the cached-or-error fallback below.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setUseCaches(false);
            connection.setRequestProperty("referer", apiHost);
            int status = connection.getResponseCode();
            if (status == HttpStatus.SC_OK) {
                InputStream is = connection.getInputStream();
                BufferedInputStream buf = new BufferedInputStream(is);
                ByteArrayBuffer bab = new ByteArrayBuffer(50);
                int current = 0;
                // Collects the whole body before decoding it as UTF-8, so multi-byte characters
                // are not split.
                while ((current = buf.read()) != -1) {
                    bab.append((byte) current);
                }
                buf.close();
                String result = EncodingUtils.getString(bab.toByteArray(), HTTP.UTF_8);
                if (result != null) {
                    if (!result.equals(dbData)) {
                        // For these two detail types a changed body is sent only when nothing was
                        // cached, so a cached page already shown is not replaced. The database
                        // still gets the new body.
                        if (type.equals("stamp_detail") || type.equals("wiki_detail")) {
                            if (dbData == null) {
                                sendResult(1, result);
                            }
                        } else {
                            sendResult(1, result);
                        }
                    } else {
                        // Same body as cached: only "soon" reports it, because ApiFetchTask held
                        // back its cached copy for that type.
                        if (type.equals("soon")) {
                            sendResult(1, result);
                        }
                    }
                } else {
                    if (dbData != null) {
                        sendResult(1, dbData);
                    } else {
                        sendResult(-1, null);
                    }
                }

                if (result != null && sd != null) {
                    // Stored URL-encoded; ApiFetchTask decodes on read.
                    result = URLEncoder.encode(result);
                    sd.saveStamp(path, result, type);
                }

            } else {
                // A non-200 status falls back to the cached text, or reports -1 when there is
                // none.
                if (dbData != null) {
                    sendResult(1, dbData);
                } else {
                    sendResult(-1, null);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            if (dbData != null) {
                sendResult(1, dbData);
            } else {
                sendResult(-1, null);
            }
        }
    }

    protected String getCachePeriod(String type) {
        String period;
        // Detail and list types, and any type containing "_category", are kept a week. "search"
        // gets its own period and database file. Everything else, including "soon" and paged list
        // keys, is daily.
        if (Arrays.asList("detail", "stamp_detail", "wiki_detail", "zhenyou_list", "history_list").contains(type) || type.indexOf("_category") > -1) {
            period = "weekly";
        } else if (type.equals("search")) {
            period = type;
        } else {
            period = "daily";
        }
        return period;
    }

    protected void sendResult(int state, String data) {
        Message msg = Message.obtain();
        Bundle dataBundle = new Bundle();
        // The state goes in what and the text, possibly null, under "data"; receivers read both.
        msg.what = state;
        msg.setData(dataBundle);
        dataBundle.putString("data", data);
        handler.sendMessage(msg);
    }
}
