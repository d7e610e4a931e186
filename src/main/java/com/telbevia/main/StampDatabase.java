package com.telbevia.main;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.telbevia.main.data.OpenHelperBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps "stamp" rows (uri, data, type, time) in the SQLite file named by dbName. The file name
 * also decides how many rows saveStamp keeps per type.
 */
public class StampDatabase extends OpenHelperBase {
    private String dbName;

    public StampDatabase(Context context, String dbName) {
        super(context, dbName, null, 1);
        this.dbName = dbName;
    }

    /**
     * Returns the data and time of the latest-saved row for uri, or null when no row matches.
     * The type argument is not used in the query.
     */
    public HashMap getStampByUri(String uri, String type) {
        HashMap map = null;
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { "_id", "uri", "data", "time", "type" };

        qb.setTables("stamp");
        Cursor c = qb.query(db, sqlSelect,
                "uri=?", new String[]{uri},
                null, null, "time DESC");
        // Rows are sorted by time descending, so when several rows share a uri, the newest one is
        // returned.
        if (c.moveToFirst()) {
            int iData = c.getColumnIndex("data");
            int iTime = c.getColumnIndex("time");
            if (iData > -1 && iTime > -1) {
                long time = c.getLong(iTime);
                map = new HashMap();
                map.put("data", c.getString(iData));
                map.put("time", time);
            }
        }
        c.close();
        db.close();
        return map;
    }

    /**
     * Returns every row as a map of column strings, in no set order. An empty table gives an empty
     * list.
     */
    public List getAllStamps() {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { "_id", "uri", "data", "time", "type" };

        qb.setTables("stamp");
        Cursor c = qb.query(db, sqlSelect,
                "1=1", null,
                null, null, null);
        List list = new ArrayList();

        while (c.moveToNext()) {
            int iData = c.getColumnIndex("data");
            int iUri = c.getColumnIndex("uri");
            int iTime = c.getColumnIndex("time");
            int iType = c.getColumnIndex("type");
            if (iData > -1) {
                HashMap map = new HashMap();
                map.put("data", c.getString(iData));
                map.put("time", c.getString(iTime));
                map.put("uri", c.getString(iUri));
                map.put("type", c.getString(iType));
                list.add(map);
            }
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Saves data under uri and caps the rows of the same type. The cap is 30 in "search.db", 10
     * when uri contains "_detail" or "history", and 1 otherwise.
     */
    public void saveStamp(String uri, String data, String type) {
        int stampLimit = 1;
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("data", data);
        values.put("type", type);
        values.put("time", Calendar.getInstance().getTimeInMillis());

        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { "_id", "uri", "data", "time", "type" };

        qb.setTables("stamp");
        Cursor c = qb.query(db, sqlSelect,
                "type=?", new String[]{type},
                null, null, "time ASC");

        // Counts only the rows of this type that exist before the save.
        int length = c.getCount();

        // maximum number of rows kept per type
        if (this.dbName.equals("search.db")) {
            stampLimit= 30;
        } else if (uri.indexOf("_detail") > -1 || uri.indexOf("history") > -1) {
            stampLimit = 10;
        }

        // At or over the cap, nothing is inserted. The loop runs length minus cap times, and each
        // pass deletes the cursor's next row, oldest first. For example, 12 rows with a cap of 10
        // gives 2 passes. The oldest row left is then overwritten with the new values.
        if (length >= stampLimit) {
            while (length-- > stampLimit) {
                if (c.moveToNext()) {
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    db.delete("stamp", "_id=" + _id, null);
                }
            }
            if (c.moveToNext()) {
                int _id = c.getColumnIndex("_id");
                if (_id > -1) {
                    db.update("stamp", values, "_id=" + c.getInt(_id), null);
                }
            }

        } else {
            // Below the cap, one existing row of this type with the same uri is updated in place.
            // Otherwise a new row is inserted. When length is 0 the cursor is empty, and the length
            // check stops getString from being reached.
            c.moveToFirst();
            if (length == 1 && c.getString(c.getColumnIndex("uri")).equals(uri)) {
                db.update("stamp", values, "uri=? and type=?", new String[]{uri, type});
            } else {
                db.insert("stamp", null, values);
            }
        }

        c.close();
        db.close();
    }

    /**
     * Returns at most one data string for the uri and type pair. The list is empty when nothing
     * matches.
     */
    public List getStampData(String uri, String type) {
        SQLiteDatabase db = this.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { "_id", "uri", "data", "time", "type" };

        qb.setTables("stamp");
        Cursor c = qb.query(db, sqlSelect,
                "uri=? and type=?", new String[]{uri, type},
                null, null, null);

        List list = new ArrayList();

        if (c.moveToFirst()) {
            int iData = c.getColumnIndex("data");

            if (iData > -1) {
                list.add(c.getString(iData));
            }
        }
        c.close();
        db.close();
        return list;
    }


    /**
     * No cap here. Exactly one match for uri and type is updated; zero or several matches insert a
     * new row.
     */
    public void saveTypedStamp(String uri, String type, String data) {
        ContentValues values = new ContentValues();
        values.put("uri", uri);
        values.put("data", data);
        values.put("type", type);
        values.put("time", Calendar.getInstance().getTimeInMillis());

        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = { "_id", "uri", "data", "time", "type" };

        qb.setTables("stamp");
        Cursor c = qb.query(db, sqlSelect,
                "uri=? and type=?", new String[]{uri, type},
                null, null, "time ASC");


        int length = c.getCount();

        if (length == 1) {
            c.moveToFirst();
            db.update("stamp", values, "uri=? and type=?", new String[]{uri, type});
        } else {
            db.insert("stamp", null, values);
        }
        c.close();
        db.close();
    }

    /**
     * Removes every row with this uri and type.
     */
    public void deleteStamp(String uri, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("stamp", "uri=? and type=?", new String[]{uri, type});
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uri, data and type are not null, so a save with any of them null makes the insert or
        // update fail. time holds milliseconds.
        db.execSQL("create table stamp (_id integer primary key autoincrement, uri text not null, time integer, data text not null, type text not null);");

    }

}
