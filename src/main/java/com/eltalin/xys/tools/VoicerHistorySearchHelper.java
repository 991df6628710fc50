/*
 * Keeps voice search history as name strings in a plain SQLite table, with one database file per
 * user because the file name starts with the current user id. getInstance hands out a shared
 * helper and swaps it when the user id changes. The insert, list and single-row delete methods
 * each wrap their work in a transaction and print and swallow exceptions, while deleteTable lets
 * its exceptions through. Inserting a name that already exists rewrites that row, so each name is
 * stored once.
 */
package com.eltalin.xys.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltalin.xys.manage.config.UserConfigManage;

import java.util.ArrayList;
import java.util.List;

public class VoicerHistorySearchHelper extends SQLiteOpenHelper {

	private static SQLiteDatabase sqliteDB;

	private static final int DB_VERSION = 1; 
	private static VoicerHistorySearchHelper voicerHistorySearchHelper;
	String DB_TABLE_VOICERHISTORY_NAME = "voicerhistorysearch";
	String DB_KEY_ID = "_id";
	String DB_KEY_NAME = "name";

	private static final String DB_NAME ="_voicerhistorysearch.db";

	public static VoicerHistorySearchHelper getInstance(final Context context) {
		// The instance is replaced when the current user id no longer matches its file, so each
		// user's history stays in that user's own file.
		if (voicerHistorySearchHelper == null || !(UserConfigManage.getInstance().getUserId() + DB_NAME).equals(voicerHistorySearchHelper.getDatabaseName())) {
			// The old helper is closed to release its open database before the new user's file is
			// opened.
			if (voicerHistorySearchHelper != null)
				voicerHistorySearchHelper.close();
			voicerHistorySearchHelper = new VoicerHistorySearchHelper(context);
		}
		return voicerHistorySearchHelper;
	}

	public VoicerHistorySearchHelper(final Context context) {
		// The file name is the user id plus DB_NAME, the same string getInstance compares with
		// getDatabaseName.
		super(context, UserConfigManage.getInstance().getUserId() + DB_NAME, null, DB_VERSION);// 数据库每个人创建一份
	}

	/**
	 * Instance field initializers run in declaration order, so this string is built after the
	 * table and column name fields above it are set; placed above them it would contain nulls.
	 */
	String CREATE_TBL_VOICERHISTORY = " CREATE TABLE IF NOT EXISTS " + DB_TABLE_VOICERHISTORY_NAME + "(" + DB_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DB_KEY_NAME + " TEXT ) ";

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL(CREATE_TBL_VOICERHISTORY);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Runs only when DB_VERSION is raised above the version stored in the file, and drops the
		// history table with all its rows.
		db.execSQL(" DROP TABLE IF EXISTS " + DB_TABLE_VOICERHISTORY_NAME);
	}

	public void insertVoicerHistory(final String key) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		Cursor cursor = null;
		try {
			// Looks for an exact name match first; a match is rewritten with the same value, so
			// the table keeps one row per name.
			cursor = db.query(DB_TABLE_VOICERHISTORY_NAME, null, DB_KEY_NAME + "=? ", new String[] { key }, null, null, null);
			if (cursor.moveToFirst()) {// 有记录
				ContentValues contentValues = buildContentValues(key);
				db.update(DB_TABLE_VOICERHISTORY_NAME, contentValues, DB_KEY_NAME + "=?", new String[] { key });
			} else {
				// 否者插入
				ContentValues contentValues = buildContentValues(key);
				db.insert(DB_TABLE_VOICERHISTORY_NAME, null, contentValues);
			}
			// Without this mark endTransaction rolls the work back, so an exception before it
			// discards the insert or update.
			db.setTransactionSuccessful(); // 设置事务执行成功了
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			// The cursor is closed after the transaction ends, whether the query succeeded or
			// threw.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 默认列表
	 * 
	 * @return 搜索历史列表
	 */
	public List<String> getVoicerHistoryList() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = null;
		try {
			// There is no ORDER BY, so names come back in the order SQLite returns the rows.
			cursor = db.query(DB_TABLE_VOICERHISTORY_NAME, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				// Passing null columns selects every column, so the name column is found by its
				// name.
				list.add(cursor.getString(cursor.getColumnIndex(DB_KEY_NAME)));
			}
			db.setTransactionSuccessful(); // 设置事务执行成功了
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * 删除一行
	 * 
	 * @param key
	 */
	public void deleteVoicerHistory(final String key) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		Cursor cursor = null;
		try {
			// Removes every row whose name equals key exactly; an unknown key deletes nothing and
			// is not an error.
			db.delete(DB_TABLE_VOICERHISTORY_NAME, DB_KEY_NAME + "=? ", new String[] { key });
			db.setTransactionSuccessful(); // 设置事务执行成功了
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 删除所有
	 */
	public void deleteTable() {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		// An exception here is not caught: the transaction is rolled back in finally and the
		// exception reaches the caller.
		try {
			db.execSQL("DELETE FROM " + DB_TABLE_VOICERHISTORY_NAME);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Only the name column is set; SQLite assigns _id itself on insert.
	 */
	public ContentValues buildContentValues(final String key) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DB_KEY_NAME, key);
		return contentValues;
	}

}
