/*
 * Opens the app's password-protected database through SQLCipher's SQLiteOpenHelper as one shared
 * instance, and defines the schema for records, field names, fields, per-field history and
 * attached files. getInstance builds the helper with a password on first use, and setInstanceNull
 * closes it so that a later getInstance can reopen the file with another password. On a fresh file
 * onCreate creates every table and seeds field names from a string-array resource. On an older
 * file onUpgrade runs the migration steps in sequence, using private helpers to copy and backfill
 * rows. onOpen then turns on foreign-key enforcement, which the cascade deletes between tables
 * rely on.
 */
package com.dortezo.oleg.passwordoid.AppData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.ThisApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * Only the static factory can build an instance, because the constructor is private, so every
 * caller shares one connection helper guarded by class-level synchronization.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String TAG = "AppDatabase";


    /**
     * File name given to the super constructor, so it decides which database file is created,
     * upgraded and opened.
     */
    public static final String APP_DATABASE_NAME = "Passwordoid.db";
    public static final String BACKUP_DATABASE_NAME = "PasswordoidBackup.db";

    /**
     * Context of the first getInstance call; onCreate and onUpgrade read string resources through
     * it to get the default and added field names.
     */
    private final Context mContext;

    // Current version of the database schema (version of SQLiteDatabase class is irrelevant).
    // Needed for migrating database changes.
    public static final int DATABASE_VERSION = 5;

    /**
     * Read and written only inside the synchronized static methods below, so creation, checking
     * and reset cannot interleave between threads.
     */
    private static AppDatabase instance;


    // Table Records columns.
    public static final String RECORDS_TABLE_NAME = "Records";

    /**
     * Primary key column name used by every table; projections that join tables qualify it with a
     * table name because more than one joined table has an _id.
     */
    public static final String _ID = "_id";
    public static final String RECORDS_TABLE_NAME_COLUMN = "RecordName";
    public static final String RECORDS_TABLE_SEARCH_NAME_COLUMN = "RecordSearchName"; // Lowercase version of name to support case-insensitive search.
    public static final String RECORDS_TABLE_ICON_COLUMN = "RecordIcon"; // Meaning that icon from drawable folder should be used.
    public static final String RECORDS_TABLE_CUSTOM_ICON_COLUMN = "RecordCustomIcon";

    public  static final String RECORDS_TABLE_IS_ARCHIVED_COLUMN = "RecordIsArchived"; // Whether record is archived or not (0 - false / 1 - true)
    public  static final String RECORDS_TABLE_ORDER_COLUMN = "RecordOrder"; // Position of the record in the list (null for archived records).
    public  static final String RECORDS_TABLE_CREATION_DATE_COLUMN = "RecordCreationDate";

    public  static final String RECORDS_TABLE_LAST_MODIFIED_COLUMN = "RecordLastModifiedDate";
    public static final String RECORDS_TABLE_VIEWS_COLUMN = "RecordViews";

    // In case of adding new columns which should be fetched from the database - add them at the end to avoid
    // changes in order in RecordsCursorWrapper class.
    public static final String[] RECORDS_PROJECTION = new String[] {
            "DISTINCT " + RECORDS_TABLE_NAME + "." + _ID,
            RECORDS_TABLE_NAME_COLUMN,
            RECORDS_TABLE_SEARCH_NAME_COLUMN,
            RECORDS_TABLE_ICON_COLUMN,
            RECORDS_TABLE_CUSTOM_ICON_COLUMN,
            RECORDS_TABLE_IS_ARCHIVED_COLUMN,
            RECORDS_TABLE_ORDER_COLUMN,
            RECORDS_TABLE_CREATION_DATE_COLUMN,
            RECORDS_TABLE_LAST_MODIFIED_COLUMN,
            RECORDS_TABLE_VIEWS_COLUMN,
            "COUNT (" + AppDatabase.FILES_TABLE_FILE_NAME_COLUMN + ")", // Number of files.
            AppDatabase.FILES_TABLE_FILE_NAME_COLUMN,
            AppDatabase.FILES_TABLE_FILE_SEARCH_NAME_COLUMN,
            AppDatabase.FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN,
            AppDatabase.FIELDS_TABLE_SEARCH_TEXT_COLUMN,
            AppDatabase.FIELD_HISTORY_TABLE_SEARCH_TEXT_COLUMN
    };

    // Columns for record creation.
    public static final String[] RECORDS_COLUMNS = new String[] {
            _ID,
            RECORDS_TABLE_NAME_COLUMN,
            RECORDS_TABLE_SEARCH_NAME_COLUMN,
            RECORDS_TABLE_ICON_COLUMN,
            RECORDS_TABLE_CUSTOM_ICON_COLUMN,
            RECORDS_TABLE_IS_ARCHIVED_COLUMN,
            RECORDS_TABLE_ORDER_COLUMN,
            RECORDS_TABLE_CREATION_DATE_COLUMN,
            RECORDS_TABLE_LAST_MODIFIED_COLUMN,
            RECORDS_TABLE_VIEWS_COLUMN
    };


    // Table Field Names columns.
    public static final String FIELD_NAMES_TABLE_NAME = "FieldNames";

    /**
     * The Fields table stores an id into this table rather than the name text, so renaming a field
     * name changes it for every record that uses it.
     */
    public static final String FIELD_NAMES_TABLE_FIELD_NAME_COLUMN = "FieldName";
    public static final String FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN = "FieldSearchName"; // Lowercase version of name to support case-insensitive search.

    /**
     * Used as the query columns by addFieldName and populateSearchFieldNameColumn, and joined into
     * the column list for the FieldNames row of ALL_DATABASE_TABLES.
     */
    public static final String[] FIELD_NAMES_PROJECTION = new String[] {
            _ID,
            FIELD_NAMES_TABLE_FIELD_NAME_COLUMN,
            FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN
    };

    /**
     * onCreate assigns ids as index + 1, so id 2 is the second entry of the fieldNames string
     * array; reordering that array would change which name gets this id.
     */
    public static final int FIELD_NAMES_TABLE_PASSWORD_FIELD_ID = 2; // 2nd row value in field names table (fixed).


    // Table Fields columns (i.e. fields from Record).
    public static final String FIELDS_TABLE_NAME = "Fields";

    /**
     * Holds a FieldNames _id; unlike RecordId, no foreign key is declared for it, so deleting a
     * field name does not cascade to fields.
     */
    public static final String FIELDS_TABLE_FIELD_NAME_ID_COLUMN = "FieldNameId";
    public static final String FIELDS_TABLE_RECORD_ID_COLUMN = "RecordId";
    public static final String FIELDS_TABLE_TEXT_COLUMN = "FieldText";
    public  static final String FIELDS_TABLE_SEARCH_TEXT_COLUMN = "FieldSearchText"; // Lowercase version of text to support case-insensitive search.
    public static final String FIELDS_TABLE_ORDER_COLUMN = "FieldOrder"; // Shows order in which field will be shown in 'Edit Record' screen.

    /**
     * Mixes Fields and FieldNames columns, so it only works in a query that joins the two tables;
     * _id and FieldSearchName are table-qualified because both tables have these names.
     */
    public static final String[] FIELDS_PROJECTION = new String[] {
            FIELDS_TABLE_NAME + "." + _ID,
            FIELDS_TABLE_FIELD_NAME_ID_COLUMN,
            FIELDS_TABLE_RECORD_ID_COLUMN,
            FIELD_NAMES_TABLE_FIELD_NAME_COLUMN,
            FIELDS_TABLE_TEXT_COLUMN,
            FIELDS_TABLE_SEARCH_TEXT_COLUMN,
            FIELDS_TABLE_ORDER_COLUMN,
            FIELD_NAMES_TABLE_NAME + "." + FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN
    };

    /**
     * Unqualified column names of the Fields table itself, used as its column list in
     * ALL_DATABASE_TABLES.
     */
    public static final String[] FIELDS_COLUMNS = new String[] {
            _ID,
            FIELDS_TABLE_FIELD_NAME_ID_COLUMN,
            FIELDS_TABLE_RECORD_ID_COLUMN,
            FIELDS_TABLE_TEXT_COLUMN,
            FIELDS_TABLE_SEARCH_TEXT_COLUMN,
            FIELDS_TABLE_ORDER_COLUMN
    };



    // Table Files columns (i.e. files related to Record).
    public static final String FILES_TABLE_NAME = "Files";

    public static final String FILES_TABLE_FILE_NAME_COLUMN = "FileName";
    public static final String FILES_TABLE_FILE_SEARCH_NAME_COLUMN = "FileSearchName"; // Lowercase version of name to support case-insensitive search.
    /**
     * Declared as a BLOB in CREATE_FILES_TABLE, so the file contents are stored inside the
     * database row.
     */
    public static final String FILES_TABLE_FILE_COLUMN = "File";
    /**
     * Foreign key to Records._id with ON DELETE CASCADE, so a record's files are deleted with it
     * while foreign keys are on.
     */
    public static final String FILES_TABLE_RECORD_ID_COLUMN = "RecordId";

    /**
     * Table-qualified _id so the projection can be used in queries that join Files with other
     * tables.
     */
    public static final String[] FILES_PROJECTION = new String[] {
            FILES_TABLE_NAME + "." + _ID,
            FILES_TABLE_FILE_NAME_COLUMN,
            FILES_TABLE_FILE_SEARCH_NAME_COLUMN,
            FILES_TABLE_FILE_COLUMN,
            FILES_TABLE_RECORD_ID_COLUMN,
    };

    public static final String[] FILES_COLUMNS = new String[] {
            _ID,
            FILES_TABLE_FILE_NAME_COLUMN,
            FILES_TABLE_FILE_SEARCH_NAME_COLUMN,
            FILES_TABLE_FILE_COLUMN,
            FILES_TABLE_RECORD_ID_COLUMN,
    };


    // Table Field History columns.
    public static final String FIELD_HISTORY_TABLE_NAME = "History";

    /**
     * Foreign key to Fields._id with cascade delete; deleting a record therefore removes its
     * fields and, through them, their history rows.
     */
    public static final String FIELD_HISTORY_TABLE_FIELD_ID_COLUMN = "HistoryFieldId";
    public static final String FIELD_HISTORY_TABLE_TEXT_COLUMN = "HistoryText";
    public static final String FIELD_HISTORY_TABLE_SEARCH_TEXT_COLUMN = "HistorySearchText"; // Lowercase version of name to support case-insensitive search.
    /**
     * Filled in convertFieldHistory with the value AppUtils.getDayOfYear returns for the parsed
     * date.
     */
    public static final String FIELD_HISTORY_TABLE_DATE_COLUMN = "HistoryDate";

    public static final String[] FIELD_HISTORY_COLUMNS = new String[] {
            _ID,
            FIELD_HISTORY_TABLE_FIELD_ID_COLUMN,
            FIELD_HISTORY_TABLE_TEXT_COLUMN,
            FIELD_HISTORY_TABLE_DATE_COLUMN,
    };


    /**
     * Each row is {table name, CREATE statement, comma-joined column list}. The CREATE strings are
     * compile-time constants, so referencing them here before their declarations still yields the
     * full SQL. FieldNames and Records come before the tables that reference them.
     */
    public static final String[][] ALL_DATABASE_TABLES = new String[][] {

            { FIELD_NAMES_TABLE_NAME, AppDatabase.CREATE_FIELD_NAMES_TABLE, TextUtils.join(",", FIELD_NAMES_PROJECTION)},
            { RECORDS_TABLE_NAME, AppDatabase.CREATE_RECORDS_TABLE, TextUtils.join(",", RECORDS_COLUMNS)},
            { FIELDS_TABLE_NAME, AppDatabase.CREATE_FIELDS_TABLE, TextUtils.join(",", FIELDS_COLUMNS) },
            { FIELD_HISTORY_TABLE_NAME, AppDatabase.CREATE_FIELD_HISTORY_TABLE, TextUtils.join(",", FIELD_HISTORY_COLUMNS)},
            { FILES_TABLE_NAME, AppDatabase.CREATE_FILES_TABLE, TextUtils.join(",", FILES_COLUMNS)}
    };

    /**
     * Lists three of the five tables: Records, FieldNames and Fields, without Files or History.
     */
    public static final String[] APP_DATABASE_TABLES = new String[] {
            RECORDS_TABLE_NAME,
            FIELD_NAMES_TABLE_NAME,
            FIELDS_TABLE_NAME,
    };


    /**
     * An INTEGER column declared as the single-column PRIMARY KEY is a rowid alias in SQLite, so
     * inserts that omit _id get the next free id. NOCASE on the name makes comparisons and sorting
     * on it ignore ASCII case.
     */
    private static final String CREATE_RECORDS_TABLE =
            "CREATE TABLE `" + RECORDS_TABLE_NAME
                    + "` ( `" + _ID + "` INTEGER, "
                    + "`" + RECORDS_TABLE_NAME_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + RECORDS_TABLE_SEARCH_NAME_COLUMN + "` TEXT, "
                    + "`" + RECORDS_TABLE_ICON_COLUMN + "` TEXT, "
                    + "`" + RECORDS_TABLE_CUSTOM_ICON_COLUMN + "` BLOB, "
                    + "`" + RECORDS_TABLE_IS_ARCHIVED_COLUMN + "` INTEGER, "
                    + "`" + RECORDS_TABLE_ORDER_COLUMN + "` INTEGER, "
                    + "`" + RECORDS_TABLE_CREATION_DATE_COLUMN + "` INTEGER, "
                    + "`" + RECORDS_TABLE_LAST_MODIFIED_COLUMN + "` INTEGER, "
                    + "`" + RECORDS_TABLE_VIEWS_COLUMN + "` INTEGER, "
                    + "PRIMARY KEY(`" + _ID + "`) )";


    /**
     * Cascade delete on RecordId only takes effect on connections where onOpen has enabled foreign
     * keys.
     */
    private static final String CREATE_FIELDS_TABLE =
            "CREATE TABLE `" + FIELDS_TABLE_NAME
                    + "` ( `" + _ID + "` INTEGER PRIMARY KEY, "
                    + "`" + FIELDS_TABLE_FIELD_NAME_ID_COLUMN + "` INTEGER, "
                    + "`" + FIELDS_TABLE_RECORD_ID_COLUMN + "` INTEGER, "
                    + "`" + FIELDS_TABLE_TEXT_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FIELDS_TABLE_SEARCH_TEXT_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FIELDS_TABLE_ORDER_COLUMN + "` INTEGER, "
                    + " CONSTRAINT fields_records FOREIGN KEY " + "(" + FIELDS_TABLE_RECORD_ID_COLUMN + ") REFERENCES "
                    + RECORDS_TABLE_NAME + " (" + _ID + ") ON DELETE CASCADE)";


    /**
     * No explicit id is given when addFieldName inserts, so new names get the next rowid after the
     * ids seeded by onCreate.
     */
    private static final String CREATE_FIELD_NAMES_TABLE =
            "CREATE TABLE `" + FIELD_NAMES_TABLE_NAME
                    + "` ( `" + _ID + "` INTEGER, "
                    + "`" + FIELD_NAMES_TABLE_FIELD_NAME_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "PRIMARY KEY(`" + _ID + "`) )";


    /**
     * Same cascade pattern as Fields: deleting a record deletes the files attached to it.
     */
    private static final String CREATE_FILES_TABLE =
            "CREATE TABLE `" + FILES_TABLE_NAME
                    + "` ( `" + _ID + "` INTEGER PRIMARY KEY, "
                    + "`" + FILES_TABLE_FILE_NAME_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FILES_TABLE_FILE_SEARCH_NAME_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FILES_TABLE_FILE_COLUMN + "` BLOB, "
                    + "`" + FILES_TABLE_RECORD_ID_COLUMN + "` INTEGER, "
                    + " CONSTRAINT files_records FOREIGN KEY " + "(" + FILES_TABLE_RECORD_ID_COLUMN + ") REFERENCES "
                    + RECORDS_TABLE_NAME + " (" + _ID + ") ON DELETE CASCADE)";


    /**
     * References Fields rather than Records, so history is tied to a single field and goes away
     * when that field is deleted.
     */
    private static final String CREATE_FIELD_HISTORY_TABLE =
            "CREATE TABLE `" + FIELD_HISTORY_TABLE_NAME
                    + "` ( `" + _ID + "` INTEGER PRIMARY KEY, "
                    + "`" + FIELD_HISTORY_TABLE_FIELD_ID_COLUMN + "` INTEGER, "
                    + "`" + FIELD_HISTORY_TABLE_TEXT_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FIELD_HISTORY_TABLE_SEARCH_TEXT_COLUMN + "` TEXT COLLATE NOCASE, "
                    + "`" + FIELD_HISTORY_TABLE_DATE_COLUMN + "` INTEGER, "
                    + " CONSTRAINT field_history FOREIGN KEY " + "(" + FIELD_HISTORY_TABLE_FIELD_ID_COLUMN + ") REFERENCES "
                    + FIELDS_TABLE_NAME + " (" + _ID + ") ON DELETE CASCADE)";



    private AppDatabase(Context context, String password) {

        // The helper compares DATABASE_VERSION with the version stored in the file and calls
        // onCreate for a new file or onUpgrade for an older one when the database is first opened.
        super(context, APP_DATABASE_NAME, password, null, DATABASE_VERSION, 1, null, null, false);

        mContext = context;
    }


    /**
     * The password is only used when the instance is first built; later calls return the existing
     * instance and ignore the password passed in, until setInstanceNull resets it.
     */
    public static synchronized AppDatabase getInstance(Context context, String password) {
        // If context is passed on the first call to getInstance(), reference to that context is forever
        // tied to the singleton instance. If getInstance() is later called with context in different component
        // the original context will be re-used and the new context will be discarded. Use Application context
        // for avoiding context leaks.
        if (instance == null) {
            // Building the helper does not open the file; opening, and so onCreate or onUpgrade,
            // happens when a database is first requested from it.
            instance = new AppDatabase(context, password);
        }
        return instance;
    }

    /**
     * Lets callers tell whether a helper exists since the last reset without creating one, which
     * would need a password.
     */
    public static synchronized boolean isInstanceNull() {
        return instance == null;
    }

    /**
     * Closes the open instance, so that the next getInstance opens the file with a new password.
     */
    public static synchronized void setInstanceNull() {
        // Closes the open connection before the reference is dropped, so the old helper does not
        // keep the file open after a reset.
        if (instance != null)
            instance.close();
        instance = null;
    }

    // Called when database is created for the first time.
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Create data tables.
        db.execSQL(CREATE_RECORDS_TABLE);
        db.execSQL(CREATE_FIELDS_TABLE);
        db.execSQL(CREATE_FIELD_NAMES_TABLE);
        db.execSQL(CREATE_FILES_TABLE);
        db.execSQL(CREATE_FIELD_HISTORY_TABLE);

        // Get String array of field names.
        String[] fieldNames = mContext.getResources().getStringArray(R.array.fieldNames);
        // Insert field names.
        for (int i = 0; i < fieldNames.length; i++) {
            // Create a new map of values, where column names are the keys.
            ContentValues values = new ContentValues();
            // Ids are set explicitly from the array position, so the first name gets 1 and the
            // second gets 2, matching FIELD_NAMES_TABLE_PASSWORD_FIELD_ID.
            values.put(_ID, i+1);
            values.put(FIELD_NAMES_TABLE_FIELD_NAME_COLUMN, fieldNames[i]);
            // toLowerCase() uses the default locale; the search column holds this lowercased copy
            // for case-insensitive matching.
            values.put(FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN, fieldNames[i].toLowerCase());
            // Insert the new row, returning the primary key value of the new row.
            db.insert(FIELD_NAMES_TABLE_NAME, null, values);
        }
    }


    // Called when database needs to be upgraded. Each step falls through to the next one, so an old
    // database is migrated through all later versions.
    // In order to add new columns to existing tables, you must use the ALTER TABLE command.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Example: a file at version 2 runs the steps of case 2, case 3 and case 4, stopping at
        // the break. A version with no matching case, such as 0, reaches default and is left
        // unchanged.
        switch(oldVersion) {
            case(1):
                // Adds the note column so that case 2, which every version-1 file also runs, can
                // read it; the column stays in Records after its values are copied into Fields.
                db.execSQL("ALTER TABLE " + RECORDS_TABLE_NAME + " ADD COLUMN " + "RecordNote" + " TEXT");
            case(2):
                // Files did not exist before this step, so it is created from the current schema
                // with its cascade key.
                db.execSQL(CREATE_FILES_TABLE);

                // Added empty here and filled by populateRecordsOrderColumn further down this
                // step.
                db.execSQL("ALTER TABLE " + RECORDS_TABLE_NAME + " ADD COLUMN " + RECORDS_TABLE_ORDER_COLUMN + " INTEGER");
                // Added empty here and filled for every row by populateSearchFieldNameColumn near
                // the end of this step.
                db.execSQL("ALTER TABLE " + FIELD_NAMES_TABLE_NAME + " ADD COLUMN " + FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN + " TEXT");

                // Recreate Fields table with the new schema and copy old rows into it.
                db.execSQL("ALTER TABLE " + FIELDS_TABLE_NAME + " RENAME TO " + FIELDS_TABLE_NAME + "_old");

                // Builds Fields from the current constant, which brings in the search text, order
                // column and record foreign key that the renamed copy lacks.
                db.execSQL(CREATE_FIELDS_TABLE);
                // Schema 5 has no FieldHistory, but copyFields writes it and case 4 reads it.
                db.execSQL("ALTER TABLE " + FIELDS_TABLE_NAME + " ADD COLUMN FieldHistory TEXT");

                // Must run after the new table exists and before the old one is dropped; ids are
                // copied as they are, so rows referencing a field id keep pointing at the same
                // field.
                copyFields(db);

                db.execSQL("DROP TABLE " + FIELDS_TABLE_NAME + "_old");

                // The sort inside uses RecordIsPinned, a column of the old Records table, so this
                // call depends on running during this migration step.
                populateRecordsOrderColumn(db);

                // Add softkey 'Note'.
                int noteFieldId = addFieldName(db, mContext.getResources().getString(R.string.softkey_note));


                // Skips records whose note is null or empty, so only records with actual note text
                // get a Note field.
                Cursor recordNotesCursor = db.query(RECORDS_TABLE_NAME,
                        new String[]{_ID, "RecordNote"},
                        "RecordNote IS NOT NULL AND RecordNote != ''",
                        null, null, null, null);

                // Each note becomes one Fields row under the Note field name; FieldOrder is not
                // set, so it stays null for these rows.
                while (recordNotesCursor.moveToNext()) {
                    ContentValues note = new ContentValues();
                    note.put(FIELDS_TABLE_FIELD_NAME_ID_COLUMN, noteFieldId);
                    note.put(FIELDS_TABLE_RECORD_ID_COLUMN, recordNotesCursor.getInt(recordNotesCursor.getColumnIndexOrThrow(_ID)));
                    note.put(FIELDS_TABLE_TEXT_COLUMN, recordNotesCursor.getString(recordNotesCursor.getColumnIndexOrThrow("RecordNote")));
                    // Search text is the same note lowercased, matching how other search columns
                    // are filled.
                    note.put(FIELDS_TABLE_SEARCH_TEXT_COLUMN, recordNotesCursor.getString(recordNotesCursor.getColumnIndexOrThrow("RecordNote")).toLowerCase());
                    db.insert(FIELDS_TABLE_NAME, null, note);
                }

                recordNotesCursor.close();


                // addFieldName returns the id of an existing field name if one matches, so a
                // user-created field with the same name is reused instead of duplicated.
                int typeFieldId = addFieldName(db, mContext.getResources().getString(R.string.softkey_type));

                // The left join returns every record, including ones with no matching type; such
                // rows get a null type name and, like records with no note, no field.
                Cursor recordTypesCursor = db.rawQuery(
                        "SELECT Records._id, RecordTypeName " +
                                "FROM Records LEFT JOIN RecordTypes ON " +
                                "Records.RecordTypeId = RecordTypes._id", null);


                while (recordTypesCursor.moveToNext()) {
                    if (recordTypesCursor.isNull(recordTypesCursor.getColumnIndexOrThrow("RecordTypeName")))
                        continue;
                    ContentValues recordType = new ContentValues();
                    recordType.put(FIELDS_TABLE_FIELD_NAME_ID_COLUMN, typeFieldId);
                    recordType.put(FIELDS_TABLE_RECORD_ID_COLUMN, recordTypesCursor.getInt(recordTypesCursor.getColumnIndexOrThrow(_ID)));
                    recordType.put(FIELDS_TABLE_TEXT_COLUMN, recordTypesCursor.getString(recordTypesCursor.getColumnIndexOrThrow("RecordTypeName")));
                    recordType.put(FIELDS_TABLE_SEARCH_TEXT_COLUMN, recordTypesCursor.getString(recordTypesCursor.getColumnIndexOrThrow("RecordTypeName")).toLowerCase());
                    db.insert(FIELDS_TABLE_NAME, null, recordType);
                }

                recordTypesCursor.close();


                // Initialise search field name column.
                populateSearchFieldNameColumn(db);

                // Dropped after its type names have been copied into fields; the RecordTypeId
                // column in Records is left in place.
                db.execSQL("DROP TABLE RecordTypes");


            // Moves the old single sort preference to the newer pair of keys. Example: an old
            // value "descending" becomes sort_list "alphabetically" with sort_direction " DESC",
            // and "ascending", which is also the default when the key is missing, becomes
            // "alphabetically".
            case(3):
                // Update app settings.
                String sortListPrefs = ThisApp.sharedPreferences.getString("sort_list", "ascending");
                // Removed before the switch, so a stored value that matches no case, or
                // "alphabetically", leaves sort_list unset afterwards.
                ThisApp.sharedPreferences.edit().remove("sort_list").apply();

                switch(sortListPrefs) {
                    case "alphabetically":
                        break;
                    case "ascending":
                        ThisApp.sharedPreferences.edit().putString("sort_list", "alphabetically").apply();
                        break;
                    case "descending":
                        ThisApp.sharedPreferences.edit().putString("sort_list", "alphabetically").apply();
                        ThisApp.sharedPreferences.edit().putString("sort_direction", " DESC").apply();
                        break;
                    case "manually":
                        ThisApp.sharedPreferences.edit().putString("sort_list", "manually").apply();
                        break;
                }

                // Alter Records table.
                db.execSQL("ALTER TABLE " + RECORDS_TABLE_NAME + " ADD COLUMN " + RECORDS_TABLE_CREATION_DATE_COLUMN + " INTEGER");
                // Existing rows get null in the new date and view columns, since ALTER TABLE ADD
                // COLUMN without a default fills nothing.
                db.execSQL("ALTER TABLE " + RECORDS_TABLE_NAME + " ADD COLUMN " + RECORDS_TABLE_LAST_MODIFIED_COLUMN + " INTEGER");
                db.execSQL("ALTER TABLE " + RECORDS_TABLE_NAME + " ADD COLUMN " + RECORDS_TABLE_VIEWS_COLUMN + " INTEGER");


            // The History table replaces the FieldHistory JSON column, which exists here either
            // from case 2's ALTER or from the older schema.
            case(4):
                db.execSQL(CREATE_FIELD_HISTORY_TABLE);


                // Only fields that have stored history are read; copyFields leaves FieldHistory
                // null where the old row had none, so those are skipped.
                Cursor fieldHistoryCursor = db.query(FIELDS_TABLE_NAME,
                        new String[]{_ID, "FieldHistory"},
                        "FieldHistory IS NOT NULL",
                        null, null, null, null);



                while (fieldHistoryCursor.moveToNext()) {

                    String historyJson = fieldHistoryCursor.getString(
                            fieldHistoryCursor.getColumnIndexOrThrow("FieldHistory"));

                    // Boxed to match the Integer parameter of convertFieldHistory.
                    Integer fieldId = fieldHistoryCursor.getInt(fieldHistoryCursor.getColumnIndexOrThrow(_ID));

                    // Inserts as many rows as convertFieldHistory returns, which can be fewer than
                    // the JSON entries when a date cannot be parsed in any locale.
                    for (ContentValues fieldHistoryRow : convertFieldHistory(historyJson, fieldId))
                        db.insert(FIELD_HISTORY_TABLE_NAME, null, fieldHistoryRow);
                }

                fieldHistoryCursor.close();


                // Ends the chain of migration steps; the FieldHistory column itself is left in
                // Fields.
                break;


            default:
                break;
        }
    }


    /**
     * Turns the FieldHistory JSON of schema 4 and older, rows of [text, "dd-MMM-yy"], into rows
     * of the History table for the field.
     */
    public static ArrayList<ContentValues> convertFieldHistory(String historyJson, Integer fieldId) {
        // One entry per JSON row whose date parses; rows whose date fits no locale are dropped
        // without an error.
        ArrayList<ContentValues> historyRows = new ArrayList<>();

        // The month abbreviation was written in whatever locale was active at the time, so every
        // locale the runtime offers is tried in turn.
        Locale[] locales = Locale.getAvailableLocales();

        // Each inner list is read as [text, date string]: index 0 is the history text and index 1
        // is the date.
        ArrayList<ArrayList<String>> fieldHistory = AppUtils.convertJsonToList(historyJson);

        for (ArrayList<String> row : fieldHistory) {

            // Try every available locale until the stored date string can be parsed.
            date_selector:
            for (Locale locale : locales) {
                try {
                    // A new formatter per locale and row, since the locale is fixed at
                    // construction. Example: "14-Feb-19" parses under an English locale to 14
                    // February 2019, because a two-digit year is placed in the century window
                    // around the current date.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy", locale);
                    Date date = format.parse(row.get(1));

                    if (date != null) {
                        // Calendar in the default time zone, loaded with the parsed date so
                        // AppUtils.getDayOfYear can derive the stored value from it.
                        Calendar oldDateCal = Calendar.getInstance(locale);
                        oldDateCal.setTime(date);

                        ContentValues fieldHistoryRow = new ContentValues();
                        fieldHistoryRow.put(FIELD_HISTORY_TABLE_FIELD_ID_COLUMN, fieldId);
                        fieldHistoryRow.put(FIELD_HISTORY_TABLE_DATE_COLUMN, AppUtils.getDayOfYear(oldDateCal));
                        fieldHistoryRow.put(FIELD_HISTORY_TABLE_TEXT_COLUMN, row.get(0));
                        // Lowercased copy for case-insensitive search, like the other search
                        // columns.
                        fieldHistoryRow.put(FIELD_HISTORY_TABLE_SEARCH_TEXT_COLUMN, row.get(0).toLowerCase());

                        historyRows.add(fieldHistoryRow);
                        // Stops trying locales after the first successful parse, so each JSON row
                        // yields at most one History row.
                        break date_selector;
                    }
                } catch (ParseException ignored) {}
            }
        }
        return historyRows;
    }


    /**
     * Copies every row of Fields_old into the new Fields table, keeping each _id and deriving the
     * lowercase search text; FieldOrder is not read, so the copied rows have it null.
     */
    private void copyFields(SQLiteDatabase db) {

        Cursor fieldsCursor = db.query(FIELDS_TABLE_NAME + "_old",
                new String[] {
                        _ID,
                        FIELDS_TABLE_FIELD_NAME_ID_COLUMN,
                        FIELDS_TABLE_RECORD_ID_COLUMN,
                        FIELDS_TABLE_TEXT_COLUMN,
                        "FieldHistory"},
                null,
                null, null, null, null);

        while (fieldsCursor.moveToNext()) {
            ContentValues field = new ContentValues();
            // Keeping the old id preserves the link between a field and anything that refers to it
            // by id.
            field.put(_ID, fieldsCursor.getInt(fieldsCursor.getColumnIndexOrThrow(_ID)));
            field.put(FIELDS_TABLE_FIELD_NAME_ID_COLUMN, fieldsCursor.getInt(fieldsCursor.getColumnIndexOrThrow(FIELDS_TABLE_FIELD_NAME_ID_COLUMN)));
            field.put(FIELDS_TABLE_RECORD_ID_COLUMN, fieldsCursor.getInt(fieldsCursor.getColumnIndexOrThrow(FIELDS_TABLE_RECORD_ID_COLUMN)));
            field.put(FIELDS_TABLE_TEXT_COLUMN, fieldsCursor.getString(fieldsCursor.getColumnIndexOrThrow(FIELDS_TABLE_TEXT_COLUMN)));
            field.put(FIELDS_TABLE_SEARCH_TEXT_COLUMN, fieldsCursor.getString(fieldsCursor.getColumnIndexOrThrow(FIELDS_TABLE_TEXT_COLUMN)).toLowerCase());

            // FieldHistory is only written when present, leaving it null otherwise so that case
            // 4's IS NOT NULL filter skips such fields.
            if (fieldsCursor.getString(fieldsCursor.getColumnIndexOrThrow("FieldHistory")) != null) {
                field.put("FieldHistory", fieldsCursor.getString(fieldsCursor.getColumnIndexOrThrow("FieldHistory")));
            }

            db.insert(FIELDS_TABLE_NAME, null, field);
        }

        fieldsCursor.close();
    }


    // Give non-archived records consecutive order values; archived records get no order.
    private void populateRecordsOrderColumn(SQLiteDatabase db) {

        // Sorted pinned-first, then by lowercase name. Example: pinned A, archived B and unpinned
        // C get orders 0, null and 1, because archived rows do not advance the counter.
        Cursor allRecords = db.query(RECORDS_TABLE_NAME,
                new String[]{ RECORDS_TABLE_NAME + "." + _ID, RECORDS_TABLE_IS_ARCHIVED_COLUMN, RECORDS_TABLE_ORDER_COLUMN},
                null, null, null, null, "RecordIsPinned DESC," + RECORDS_TABLE_SEARCH_NAME_COLUMN);

        int orderLoop = 0;

        while (allRecords.moveToNext()) {
            ContentValues row = new ContentValues();

            // Only the value 1 counts as archived; any other value, including null read as 0, gets
            // an order.
            if (allRecords.getInt(allRecords.getColumnIndexOrThrow(RECORDS_TABLE_IS_ARCHIVED_COLUMN)) == 1) {
                row.putNull(RECORDS_TABLE_ORDER_COLUMN);
            } else {
                row.put(RECORDS_TABLE_ORDER_COLUMN, orderLoop);
                orderLoop += 1;
            }

            // Updates by the record's id, so each record keeps its own computed order value.
            db.update(RECORDS_TABLE_NAME,
                    row,
                    _ID + " = " + allRecords.getInt(allRecords.getColumnIndexOrThrow(_ID)),
                    null);
        }

        allRecords.close();
    }


    /**
     * Returns the id of the field name equal to fieldName, inserting a new row if none exists.
     * Because the column has NOCASE collation, "note" matches an existing "Note".
     */
    private int addFieldName(SQLiteDatabase db, String fieldName) {
        // Check if field name already exists.
        Cursor cursor = db.query(FIELD_NAMES_TABLE_NAME, FIELD_NAMES_PROJECTION,
                FIELD_NAMES_TABLE_FIELD_NAME_COLUMN + " = ?", new String[]{fieldName}, null,
                null, null);

        // Return original id if such field name already exists.
        int softkeyId = 0;

        // If several names match, the id of the last row returned is kept.
        while (cursor.moveToNext()) {
            softkeyId = cursor.getInt(cursor.getColumnIndexOrThrow(_ID));
        }
        cursor.close();

        // 0 works as "not found" because onCreate's ids start at 1 and inserted rows get positive
        // rowids.
        if (softkeyId == 0) {
            // Create a new map of values, where column names are the keys.
            ContentValues values = new ContentValues();
            values.put(FIELD_NAMES_TABLE_FIELD_NAME_COLUMN, fieldName);
            values.put(FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN, fieldName.toLowerCase());

            // Insert the new row, returning the primary key value of the new row.
            long newRowId = db.insert(FIELD_NAMES_TABLE_NAME, null, values);

            // Return this new id.
            softkeyId = (int) newRowId;
        }

        return softkeyId;
    }


    // Fill the lowercase search column from the field name column.
    private void populateSearchFieldNameColumn(SQLiteDatabase db) {
        // Rewrites the search column for every field-name row, including names inserted earlier in
        // the same migration step, which already have it set.
        Cursor allSoftKeys = db.query(FIELD_NAMES_TABLE_NAME,
                FIELD_NAMES_PROJECTION, null,
                null, null, null, null);

        while (allSoftKeys.moveToNext()) {
            ContentValues row = new ContentValues();
            // Derives the lowercase search copy from the stored name text.
            row.put(FIELD_NAMES_TABLE_FIELD_SEARCH_COLUMN, allSoftKeys.getString(allSoftKeys.getColumnIndexOrThrow(FIELD_NAMES_TABLE_FIELD_NAME_COLUMN)).toLowerCase());
            db.update(FIELD_NAMES_TABLE_NAME,
                    row,
                    _ID + " = " + allSoftKeys.getInt(allSoftKeys.getColumnIndexOrThrow(_ID)),
                    null);
        }

        allSoftKeys.close();
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // foreign_keys is a per-connection SQLite setting that is off by default, so it is set on
        // every open; without it the ON DELETE CASCADE clauses do nothing. The helper calls
        // onCreate and onUpgrade before onOpen, so migrations run before this line takes effect.
        db.execSQL("PRAGMA foreign_keys=ON"); // Enforce foreign key constraints between tables.
    }
}
