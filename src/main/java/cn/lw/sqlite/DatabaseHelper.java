/*
 * Opens the SDK's account database at schema version 1 and creates the lwid_game table when the
 * database is first made.
 */
package cn.lw.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK公用的账号数据库，表lwid_game与SD卡上的数据库结构相同
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "lwgame_sdk.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS keeps this from failing when the table is already there; id is assigned
		// automatically and every other column is text.
		db.execSQL("CREATE TABLE IF NOT EXISTS lwid_game(id INTEGER PRIMARY KEY AUTOINCREMENT,account text,game_id text,game_name text,last_login_time text,game_pwd text);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
