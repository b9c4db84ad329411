/*
 * Keeps one shared SQLiteOpenHelper over announcer.db at version 1, whose onCreate builds the
 * blacklist table with an autoincrement _id, name and phonenumber. addFile inserts one row per
 * call.
 */
package call.name.announcer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import call.name.announcer.model.BlackListModel;

/** The app's SQLite database, which holds the block list. */
public class DBManager extends SQLiteOpenHelper {
	public static final String TABLE_BLACKLIST = "blacklist";
	private static DBManager instance;

	private DBManager(Context context) {
		super(context, "announcer.db", null, 1);
	}

	public static synchronized DBManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the shared instance holds no Activity.
			instance = new DBManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_BLACKLIST
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, phonenumber TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores a blocked sender as one row of the block list. */
	public void addFile(BlackListModel black) {
		ContentValues values = new ContentValues();
		values.put("name", black.name);
		values.put("phonenumber", black.phonenumber);
		// The table has no unique column, so adding the same sender twice stores two rows.
		getWritableDatabase().insert(TABLE_BLACKLIST, null, values);
	}
}
