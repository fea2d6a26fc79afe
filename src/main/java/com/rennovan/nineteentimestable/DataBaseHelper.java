package com.rennovan.nineteentimestable;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Keeps the user's name in table tbUserInfo: column 0 is _id, column 1 is userName.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "NineteenTimesTable.db";
	private static final int DB_VERSION = 1;

	public SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Makes sure the database file exists; onCreate makes its table the first time.
	 */
	public void createDataBase() throws IOException {
		getWritableDatabase();
	}

	public void openDataBase() throws SQLException {
		myDataBase = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tbUserInfo (_id INTEGER PRIMARY KEY, userName TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
