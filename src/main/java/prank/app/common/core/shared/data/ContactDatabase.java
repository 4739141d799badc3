/*
 * Keeps one SQLite table of callers. onCreate builds it the first time the helper opens the
 * database, addContact inserts a row, getContacts reads all rows in insertion order, and
 * deleteContact removes rows by number and name. Rows have no uniqueness rule, so the same caller
 * may appear several times.
 */
package prank.app.common.core.shared.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved fake callers. NAME and NUMBER are column names and also the intent extra keys that
 * the activities pass a caller on with. PHOTO and VIDEO hold content URIs.
 */
public class ContactDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "contacts";
    public static final String NAME = "name";
    public static final String NUMBER = "number";
    public static final String PHOTO = "photo";
    public static final String VIDEO = "video";

    public ContactDatabase(Context context) {
        // The database file is contacts.db at version 1; onUpgrade does nothing, so raising the
        // version leaves the existing table as it is.
        super(context, "contacts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The AUTOINCREMENT _id is the column getContacts sorts on, which gives the order in which
        // rows were added.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, " + NUMBER + " TEXT, " + PHOTO + " TEXT, " + VIDEO + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addContact(String name, String number, String photo, String video) {
        ContentValues values = new ContentValues();
        values.put(NAME, name);
        values.put(NUMBER, number);
        values.put(PHOTO, photo);
        values.put(VIDEO, video);
        // Each write asks the helper for its database, and a new row gets the next _id.
        getWritableDatabase().insert(TABLE, null, values);
    }

    // Each caller in the order they were added, as values under the column names
    public List<ContentValues> getContacts() {
        List<ContentValues> contacts = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[]{NAME, NUMBER, PHOTO, VIDEO}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ContentValues contact = new ContentValues();
            // Copies the current row into the values under the column names, so callers read them
            // with the NAME, NUMBER, PHOTO and VIDEO keys.
            DatabaseUtils.cursorRowToContentValues(cursor, contact);
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }

    /**
     * The argument order is number, then name. Every row matching both is removed, so duplicates
     * go together, while a caller sharing only the number stays: with Ann and Bob both at 555
     * 0100, deleting Ann's pair keeps Bob.
     */
    public void deleteContact(String number, String name) {
        getWritableDatabase().delete(TABLE, NUMBER + " = ? AND " + NAME + " = ?",
                new String[]{number, name});
    }
}
