package com.dortezo.oleg.passwordoid.AppData;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dortezo.oleg.passwordoid.ThisApp;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the rest of the app its tables in the encrypted database, opened with ThisApp.PASSWORD.
 */
public class DataProvider extends ContentProvider {
    public static final String CONTENT_AUTHORITY = "com.dortezo.oleg.passwordoid.provider";
    public static final Uri CONTENT_AUTHORITY_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final Uri RECORDS_URI = Uri.withAppendedPath(CONTENT_AUTHORITY_URI, AppDatabase.RECORDS_TABLE_NAME);
    // Records alone, without the joined tables that RECORDS_URI searches.
    public static final Uri SIMPLE_RECORDS_URI = Uri.withAppendedPath(CONTENT_AUTHORITY_URI, "SimpleRecords");
    public static final Uri FIELDS_URI = Uri.withAppendedPath(CONTENT_AUTHORITY_URI, AppDatabase.FIELDS_TABLE_NAME);
    public static final Uri FIELD_NAMES_URI = Uri.withAppendedPath(CONTENT_AUTHORITY_URI, AppDatabase.FIELD_NAMES_TABLE_NAME);
    public static final Uri FILES_URI = Uri.withAppendedPath(CONTENT_AUTHORITY_URI, AppDatabase.FILES_TABLE_NAME);
    public static final Uri FIELD_HISTORY_URI = Uri.withAppendedPath(CONTENT_AUTHORITY_URI, AppDatabase.FIELD_HISTORY_TABLE_NAME);

    /**
     * Codes returned by URI_MATCHER. SIMPLE_RECORDS reads the same table as RECORDS, but without
     * the join.
     */
    private static final int RECORDS = 1, SIMPLE_RECORDS = 2, FIELDS = 3, FIELD_NAMES = 4, FILES = 5, FIELD_HISTORY = 6;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(CONTENT_AUTHORITY, AppDatabase.RECORDS_TABLE_NAME, RECORDS);
        URI_MATCHER.addURI(CONTENT_AUTHORITY, "SimpleRecords", SIMPLE_RECORDS);
        URI_MATCHER.addURI(CONTENT_AUTHORITY, AppDatabase.FIELDS_TABLE_NAME, FIELDS);
        URI_MATCHER.addURI(CONTENT_AUTHORITY, AppDatabase.FIELD_NAMES_TABLE_NAME, FIELD_NAMES);
        URI_MATCHER.addURI(CONTENT_AUTHORITY, AppDatabase.FILES_TABLE_NAME, FILES);
        URI_MATCHER.addURI(CONTENT_AUTHORITY, AppDatabase.FIELD_HISTORY_TABLE_NAME, FIELD_HISTORY);
    }

    // Records come with their files, fields, field names and history, so that a search can look
    // into all of them; one row per record.
    private static final String RECORDS_JOIN = "Records"
            + " LEFT JOIN Files ON Files.RecordId = Records._id"
            + " LEFT JOIN Fields ON Fields.RecordId = Records._id"
            + " LEFT JOIN FieldNames ON FieldNames._id = Fields.FieldNameId"
            + " LEFT JOIN History ON History.HistoryFieldId = Fields._id";

    @Override
    public boolean onCreate() {
        // The database is not opened here; each operation opens it through getDatabase with the
        // current ThisApp.PASSWORD.
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return AppDatabase.getInstance(getContext(), ThisApp.PASSWORD).getWritableDatabase();
    }

    /**
     * RECORDS and SIMPLE_RECORDS map to the same table. Any other URI throws, so insert, update,
     * delete and getType reject it too.
     */
    private static String getTable(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case RECORDS:
            case SIMPLE_RECORDS:
                return AppDatabase.RECORDS_TABLE_NAME;
            case FIELDS:
                return AppDatabase.FIELDS_TABLE_NAME;
            case FIELD_NAMES:
                return AppDatabase.FIELD_NAMES_TABLE_NAME;
            case FILES:
                return AppDatabase.FILES_TABLE_NAME;
            case FIELD_HISTORY:
                return AppDatabase.FIELD_HISTORY_TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
            case RECORDS:
                // Grouping by Records._id folds the join's many rows back into one per record.
                // Columns such as _id exist in several joined tables, so projection and selection
                // must name the table.
                return getDatabase().query(RECORDS_JOIN, projection, selection, selectionArgs,
                        "Records._id", null, sortOrder);
            case FIELDS:
                // One row per field, with its name's columns attached.
                return getDatabase().query("Fields LEFT JOIN FieldNames ON FieldNames._id = Fields.FieldNameId",
                        projection, selection, selectionArgs, null, null, sortOrder);
            default:
                return getDatabase().query(getTable(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + getTable(uri);
    }

    /**
     * @return the URI of the new row, ending in its id
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(getTable(uri), null, values);
        // Observers are told about the URI used, so a change made through SIMPLE_RECORDS_URI does
        // not reach observers of RECORDS_URI alone.
        getContext().getContentResolver().notifyChange(uri, null);
        // A failed insert gives id -1, and the URI then ends in -1.
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Fields, files and history of a deleted record go with it, through the tables' cascades.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row of the table; the count is the number of rows
        // removed.
        int count = getDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * UpdatePositionsInTable numbers the active records 0, 1, 2… in their order (a new record at 0
     * comes first); with arg a record id and extras' TargetRecordId, that record first takes the
     * target's place. QuicklyImportDatabase replaces every table with the backup's, arg being the
     * backup's password.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SQLiteDatabase db = getDatabase();
        if (method.equals("UpdatePositionsInTable")) {
            List<Integer> ids = new ArrayList<>();
            // Archived records are left out and keep their order. Ties in RecordOrder go to the
            // higher _id, so a new record given order 0 comes before the one already at 0.
            Cursor cursor = db.query(AppDatabase.RECORDS_TABLE_NAME, new String[]{AppDatabase._ID},
                    "RecordIsArchived = 0", null, null, null, "RecordOrder, _id DESC");
            while (cursor.moveToNext()) ids.add(cursor.getInt(0));
            cursor.close();
            if (arg != null && extras != null) {
                // Boxed as Integer so that ids.remove takes the value, not an index. A missing
                // TargetRecordId reads as 0.
                Integer moved = Integer.valueOf(arg), target = extras.getInt("TargetRecordId");
                // Example: with ids 5, 7, 9, 11, moving 7 onto 11 gives 5, 9, 11, 7 after removal
                // and insertion past 11; moving 11 onto 7 inserts before 7, giving 5, 11, 7, 9.
                boolean movesDown = ids.indexOf(moved) < ids.indexOf(target);
                ids.remove(moved);
                ids.add(ids.indexOf(target) + (movesDown ? 1 : 0), moved);
            }
            // All positions are written in one transaction, so a failure keeps the old order.
            db.beginTransaction();
            try {
                for (int i = 0; i < ids.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put(AppDatabase.RECORDS_TABLE_ORDER_COLUMN, i);
                    db.update(AppDatabase.RECORDS_TABLE_NAME, values, "_id = ?", new String[]{ids.get(i).toString()});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } else if (method.equals("QuicklyImportDatabase")) {
            String path = getContext().getFilesDir().getAbsolutePath() + "/" + AppDatabase.BACKUP_DATABASE_NAME;
            // SQLite refuses ATTACH inside a transaction, so it comes first. KEY opens the backup
            // with its own password, passed as arg.
            db.execSQL("ATTACH DATABASE ? AS backup KEY ?", new Object[]{path, arg});
            db.beginTransaction();
            try {
                // Tables are emptied in the reverse of the order they are refilled. table[0] is
                // the table name and table[2] the column list that is copied.
                for (int i = AppDatabase.ALL_DATABASE_TABLES.length - 1; i >= 0; i--)
                    db.execSQL("DELETE FROM main." + AppDatabase.ALL_DATABASE_TABLES[i][0]);
                for (String[] table : AppDatabase.ALL_DATABASE_TABLES)
                    db.execSQL("INSERT INTO main." + table[0] + " (" + table[2] + ") SELECT "
                            + table[2] + " FROM backup." + table[0]);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                // Detached after the transaction ends, on failure too, because SQLite will not
                // detach inside one.
                db.execSQL("DETACH DATABASE backup");
            }
        } else {
            return super.call(method, arg, extras);
        }
        // Both methods notify RECORDS_URI only, and the caller gets null back.
        getContext().getContentResolver().notifyChange(RECORDS_URI, null);
        return null;
    }
}
