package com.telbevia.main.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's databases. Subclasses create their tables in onCreate.
 */
public abstract class OpenHelperBase extends SQLiteOpenHelper {

	public OpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far, so there is nothing to migrate.
	}
}
