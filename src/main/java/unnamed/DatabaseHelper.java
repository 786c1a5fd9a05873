package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The transfer history and favourites database CloudFileManager reads and writes. The tables
 * "upload" and "download" keep the files of each server and user (name and path URL-encoded,
 * server and user encoded by cylanlib.encodeString); "fav" keeps name, path, size, date and type in
 * columns 1 to 5.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "ibox.db";

	public static final int DATABASE_VERSION = 1;

	private static final String RECORD_COLUMNS = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, size INTEGER, date INTEGER, type INTEGER, server TEXT, user TEXT)";

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS upload" + RECORD_COLUMNS);
		db.execSQL("CREATE TABLE IF NOT EXISTS download" + RECORD_COLUMNS);
		db.execSQL("CREATE TABLE IF NOT EXISTS fav" + RECORD_COLUMNS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS upload");
		db.execSQL("DROP TABLE IF EXISTS download");
		db.execSQL("DROP TABLE IF EXISTS fav");
		onCreate(db);
	}
}
