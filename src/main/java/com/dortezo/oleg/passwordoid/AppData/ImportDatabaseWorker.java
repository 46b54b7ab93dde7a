package com.dortezo.oleg.passwordoid.AppData;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dortezo.oleg.passwordoid.R;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Imports a backup database into the app's data through DataProvider, running in the foreground
 * with a progress notification.
 */
public class ImportDatabaseWorker extends Worker {
    private static final String TAG = "ImportDatabaseWorker";
    /**
     * Result code that receivers check to recognize progress updates sent by showProgress.
     */
    public static int PROGRESS_RESULT_CODE = 5721;
    private int progress = 0; // number of processed items, used for the determinate progress bar
    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private final static int NOTIFICATION_ID = 3263;
    /**
     * importedDatabaseVersion is set in doWork; restoreDatabase uses it to decide which tables and
     * columns are read.
     */
    private int progress_maximum, importedDatabaseVersion;

    public ImportDatabaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    private Resources getResources() {
        return getApplicationContext().getResources();
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        notificationManager = NotificationManagerCompat.from(context);
        // The same id names the channel and the builder's channel, so the two always match.
        String NOTIFICATION_CHANNEL_ID = "com.example.passwordoid";
        // Notification channels exist from Android O (API 26); older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Import_Database_Service";
            // IMPORTANCE_NONE keeps the channel silent; the notification only has to exist so the
            // service can run in the foreground.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            notificationChannel.setLightColor(Color.BLUE);
            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationService.createNotificationChannel(notificationChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        // Ongoing, so the user cannot swipe the notification away while the import runs.
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.drawable.import_database)
                .setContentTitle(context.getText(R.string.databases_import_database))
                .build();
        // Runs before any database work, so the worker is foregrounded before the long import
        // starts.
        setForegroundAsync(new ForegroundInfo(NOTIFICATION_ID, notification));

        // Missing input defaults to 0, which counts as a version and affects which migration
        // branches run.
        int appDatabaseVersion = getInputData().getInt("currentDatabaseVersion", 0);
        importedDatabaseVersion = getInputData().getInt("importedDatabaseVersion", 0);
        // Also handed to the provider for the quick import, which attaches the same file with it.
        String importedDatabasePassword = getInputData().getString("importedDatabasePassword");
        // A value of 0 means the notification progress is never reset in showProgress.
        progress_maximum = getInputData().getInt("progressMax", 0); // how many items will be processed in total

        // The backup lies in the app's files directory under BACKUP_DATABASE_NAME, the same path
        // DataProvider attaches.
        SQLiteDatabase importedDatabase = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir().getAbsolutePath() + "/" + AppDatabase.BACKUP_DATABASE_NAME, importedDatabasePassword, null, null);
        // Matching versions mean matching schemas, so the provider copies everything at once;
        // otherwise the rows are moved one table at a time.
        if (appDatabaseVersion == importedDatabaseVersion) // the two database versions are the same, so their schema is the same too
        {
            // ContentResolver.call returns only after the provider has copied every table.
            getContentResolver().call(DataProvider.CONTENT_AUTHORITY_URI, "QuicklyImportDatabase", importedDatabasePassword, null);
        } else // the database versions are different, so each table needs to be transferred manually
            restoreDatabase(importedDatabase);
        // Closed after either path, before the finish broadcast.
        importedDatabase.close();

        // Listeners filter on the "Finished" action; the extra's value only marks which operation
        // finished.
        Intent finished = new Intent("Finished").putExtra("importDatabaseProgress", "importDatabaseProgress");
        LocalBroadcastManager.getInstance(context).sendBroadcast(finished); // notify the listeners that the import has finished
        return Result.success(new Data.Builder().putBoolean("importDatabaseResult", true).build());
    }

    /**
     * Called once for each imported record, field and field name, so progressMax has to count all
     * three.
     */
    private void showProgress() {
        // Counting starts at 1, so the item that reaches progress_maximum fills the bar.
        progress++;
        // false gives a determinate bar, showing progress out of progress_maximum.
        notificationBuilder.setProgress(progress_maximum, progress, false);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        // Once the count reaches the maximum, the bar is removed from the notification.
        if (progress_maximum != 0 && progress_maximum == progress) {
            notificationBuilder.setProgress(0, 0, false);
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

        // The same count also goes to WorkManager, for observers of this work's progress.
        setProgressAsync(new Data.Builder().putInt("progress", progress).build());
    }

    /**
     * Restores the database from a file
     *
     * @param importedDatabase A database which was restored from a file on the device
     */
    private void restoreDatabase(SQLiteDatabase importedDatabase) {
        // The current data is wiped before the import, so the import replaces the data rather than
        // merging with it.
        getContentResolver().delete(DataProvider.RECORDS_URI, null, null);
        getContentResolver().delete(DataProvider.FIELDS_URI, null, null);
        getContentResolver().delete(DataProvider.FIELD_NAMES_URI, null, null);
        getContentResolver().delete(DataProvider.FILES_URI, null, null);

        // Restoring Records
        String recordsQuery = "SELECT * FROM Records" +
                (importedDatabaseVersion < 3 ? " ORDER BY RecordIsPinned DESC, RecordSearchName" : "") + ";";
        Cursor importedDatabaseRecords = importedDatabase.rawQuery(recordsQuery, null);
        // Next order number for an active record of an old backup. Archived records do not take
        // one.
        int recordOrderIdNumber = 0;
        while (importedDatabaseRecords.moveToNext()) // loop through each record of the imported database
        {
            ContentValues recordValues = new ContentValues();
            // The original _id is kept so Fields and Files rows still point at the right record
            // through RecordId.
            recordValues.put("_id", importedDatabaseRecords.getInt(importedDatabaseRecords.getColumnIndex("_id")));
            recordValues.put("RecordName", importedDatabaseRecords.getString(importedDatabaseRecords.getColumnIndex("RecordName")));
            recordValues.put("RecordSearchName", importedDatabaseRecords.getString(importedDatabaseRecords.getColumnIndex("RecordSearchName")));
            recordValues.put("RecordIcon", importedDatabaseRecords.getString(importedDatabaseRecords.getColumnIndex("RecordIcon")));
            recordValues.put("RecordCustomIcon", importedDatabaseRecords.getBlob(importedDatabaseRecords.getColumnIndex("RecordCustomIcon")));
            recordValues.put("RecordIsArchived", importedDatabaseRecords.getInt(importedDatabaseRecords.getColumnIndex("RecordIsArchived")));

            // Creation date, modification date and view count only exist in version 4 and above;
            // older records are inserted without them.
            if (importedDatabaseVersion >= 4) {
                recordValues.put("RecordCreationDate", importedDatabaseRecords.getLong(importedDatabaseRecords.getColumnIndex("RecordCreationDate")));
                recordValues.put("RecordLastModifiedDate", importedDatabaseRecords.getLong(importedDatabaseRecords.getColumnIndex("RecordLastModifiedDate")));
                recordValues.put("RecordViews", importedDatabaseRecords.getLong(importedDatabaseRecords.getColumnIndex("RecordViews")));
            }

            // Archived records get a NULL order, so they stay out of the ordering of active
            // records.
            if (importedDatabaseRecords.getInt(importedDatabaseRecords.getColumnIndex("RecordIsArchived")) == 1) // if the record is archived
                recordValues.putNull("RecordOrder");
            else {
                if (importedDatabaseVersion < 3) {
                    // Counts only non-archived records, giving 0, 1, 2 … in the sorted order.
                    recordValues.put("RecordOrder", recordOrderIdNumber);
                    recordOrderIdNumber++;
                } else
                    recordValues.put("RecordOrder", importedDatabaseRecords.getInt(importedDatabaseRecords.getColumnIndex("RecordOrder")));
            }

            // Records go in before files and fields, whose RecordId values point at these kept
            // ids. Each record is one progress step.
            getContentResolver().insert(DataProvider.RECORDS_URI, recordValues);
            showProgress();
        } // end of Records restore
        importedDatabaseRecords.close();

        // Restoring Files
        if (importedDatabaseVersion >= 3) {
            Cursor importedDatabaseFiles = importedDatabase.rawQuery("SELECT * FROM Files;", null);
            while (importedDatabaseFiles.moveToNext()) {
                ContentValues fileValues = new ContentValues();
                fileValues.put("_id", importedDatabaseFiles.getInt(importedDatabaseFiles.getColumnIndex("_id")));
                fileValues.put("FileName", importedDatabaseFiles.getString(importedDatabaseFiles.getColumnIndex("FileName")));
                fileValues.put("FileSearchName", importedDatabaseFiles.getString(importedDatabaseFiles.getColumnIndex("FileSearchName")));
                fileValues.put("File", importedDatabaseFiles.getBlob(importedDatabaseFiles.getColumnIndex("File")));
                fileValues.put("RecordId", importedDatabaseFiles.getInt(importedDatabaseFiles.getColumnIndex("RecordId")));

                getContentResolver().insert(DataProvider.FILES_URI, fileValues);
            }
            importedDatabaseFiles.close();
        }
        // end of Files restore

        // Restoring Fields
        Cursor importedDatabaseFields = importedDatabase.rawQuery("SELECT * FROM Fields;", null);
        while (importedDatabaseFields.moveToNext()) // loop through each field of the imported database
        {
            ContentValues fieldValues = new ContentValues();
            fieldValues.put("_id", importedDatabaseFields.getInt(importedDatabaseFields.getColumnIndex("_id")));
            fieldValues.put("FieldNameId", importedDatabaseFields.getInt(importedDatabaseFields.getColumnIndex("FieldNameId")));
            fieldValues.put("RecordId", importedDatabaseFields.getInt(importedDatabaseFields.getColumnIndex("RecordId")));
            fieldValues.put("FieldText", importedDatabaseFields.getString(importedDatabaseFields.getColumnIndex("FieldText")));
            // The search text is built from FieldText in lower case, not copied from the backup.
            fieldValues.put("FieldSearchText", importedDatabaseFields.getString(importedDatabaseFields.getColumnIndex("FieldText")).toLowerCase());
            // Read before the insert. A NULL history adds no History rows.
            String fieldHistory = importedDatabaseFields.getString(importedDatabaseFields.getColumnIndex("FieldHistory"));
            // Without a FieldOrder column, version 2 and lower fields are inserted with no order
            // value.
            if (importedDatabaseVersion >= 3)
                fieldValues.put("FieldOrder", importedDatabaseFields.getInt(importedDatabaseFields.getColumnIndex("FieldOrder")));

            // The field is inserted before its history rows, which refer to its kept _id.
            getContentResolver().insert(DataProvider.FIELDS_URI, fieldValues);
            // Schema 5 keeps the old history in History, as AppDatabase.onUpgrade converts it.
            if (fieldHistory != null)
                for (ContentValues historyRow : AppDatabase.convertFieldHistory(fieldHistory, fieldValues.getAsInteger("_id")))
                    getContentResolver().insert(DataProvider.FIELD_HISTORY_URI, historyRow);
            // One step per field. History rows and the note and type fields are not counted.
            showProgress();
        }
        importedDatabaseFields.close();
        // end of Fields restore

        // Restoring Field names
        Cursor importedDatabaseFieldNames = importedDatabase.rawQuery("SELECT * FROM FieldNames;", null);
        while (importedDatabaseFieldNames.moveToNext()) // loop through each fieldNames of the imported database
        {
            ContentValues fieldNameValues = new ContentValues();
            fieldNameValues.put("_id", importedDatabaseFieldNames.getInt(importedDatabaseFieldNames.getColumnIndex("_id")));
            fieldNameValues.put("FieldName", importedDatabaseFieldNames.getString(importedDatabaseFieldNames.getColumnIndex("FieldName")));
            fieldNameValues.put("FieldSearchName", importedDatabaseFieldNames.getString(importedDatabaseFieldNames.getColumnIndex("FieldName")).toLowerCase());

            getContentResolver().insert(DataProvider.FIELD_NAMES_URI, fieldNameValues);
            // One step per field name.
            showProgress();
        }

        // In version 2 and lower, notes and types were record columns; they become ordinary fields
        // here, after the FieldNames copy.
        if (importedDatabaseVersion < 3) {
            // Populating Notes
            populateNotes(importedDatabase);

            // Populating Types
            populateTypes(importedDatabase);
        }

        importedDatabaseFieldNames.close();
    }

    /**
     * Puts the records notes into fields
     *
     * @param importedDatabase A database which was restored from a file on the device
     */
    public void populateNotes(SQLiteDatabase importedDatabase) {
        // prepare the field name reference
        int noteFieldNameId = addFieldName(importedDatabase, getResources().getString(R.string.softkey_note)); // "Note" field

        // Empty or NULL notes are skipped, so records without a note get no Note field.
        Cursor importedDatabaseNotes = importedDatabase.query("Records", new String[]{"_id", "RecordNote"}, "RecordNote IS NOT NULL AND RecordNote != ''", null, null, null, null);
        // Each note becomes one field under the Note name, on the note's RecordId, so the records
        // must already be restored.
        while (importedDatabaseNotes.moveToNext()) {
            ContentValues noteFieldValues = new ContentValues();
            noteFieldValues.put("FieldNameId", noteFieldNameId);
            noteFieldValues.put("RecordId", importedDatabaseNotes.getInt(importedDatabaseNotes.getColumnIndex("_id")));
            noteFieldValues.put("FieldText", importedDatabaseNotes.getString(importedDatabaseNotes.getColumnIndex("RecordNote")));
            noteFieldValues.put("FieldSearchText", importedDatabaseNotes.getString(importedDatabaseNotes.getColumnIndex("RecordNote")).toLowerCase());

            getContentResolver().insert(DataProvider.FIELDS_URI, noteFieldValues);
        }

        importedDatabaseNotes.close();
    }

    /**
     * Puts the record types into fields
     *
     * @param importedDatabase A database which was restored from a file on the device
     */
    public void populateTypes(SQLiteDatabase importedDatabase) {
        // prepare the field name reference
        int typeFieldNameId = addFieldName(importedDatabase, getResources().getString(R.string.softkey_type)); // "Type" field

        // The LEFT JOIN keeps records that have no type; their RecordTypeName is NULL, and they get
        // no Type field, as records with no note get no Note field.
        String queryTypes = "SELECT Records._id, RecordTypeName FROM Records LEFT JOIN RecordTypes ON Records.RecordTypeId = RecordTypes._id";
        Cursor importedDatabaseTypes = importedDatabase.rawQuery(queryTypes, null);
        while (importedDatabaseTypes.moveToNext()) {
            // Records without a type are skipped.
            if (importedDatabaseTypes.isNull(importedDatabaseTypes.getColumnIndex("RecordTypeName")))
                continue;
            ContentValues typeFieldValues = new ContentValues();
            typeFieldValues.put("FieldNameId", typeFieldNameId);
            typeFieldValues.put("RecordId", importedDatabaseTypes.getInt(importedDatabaseTypes.getColumnIndex("_id")));
            typeFieldValues.put("FieldText", importedDatabaseTypes.getString(importedDatabaseTypes.getColumnIndex("RecordTypeName")));
            typeFieldValues.put("FieldSearchText", importedDatabaseTypes.getString(importedDatabaseTypes.getColumnIndex("RecordTypeName")).toLowerCase());

            getContentResolver().insert(DataProvider.FIELDS_URI, typeFieldValues);
        }
        importedDatabaseTypes.close();
    }

    /**
     * Inserts a new field name into the database if it does not already exist
     *
     * @param importedDatabase A database which was restored from a file on the device
     * @param fieldName        The field name that will be added to the list
     * @return id of the existing or inserted field name
     */
    private int addFieldName(SQLiteDatabase importedDatabase, String fieldName) {
        // 0 means "not found", which relies on the imported table never holding _id 0.
        int fieldNameId = 0; // will be used to store the id of the Type/Note field in the importedDatabase

        // check if the field is already in the database
        Cursor fieldNameSearch = importedDatabase.query("FieldNames", new String[]{"_id", "FieldName"}, "FieldName = ?", new String[]{fieldName}, null, null, null);
        // If several rows match, the last one's id wins.
        while (fieldNameSearch.moveToNext())
            fieldNameId = fieldNameSearch.getInt(fieldNameSearch.getColumnIndex("_id"));
        fieldNameSearch.close();

        // An id found in the backup is also valid in the app database, because field names were
        // copied with their _id. A new row is made only when the backup lacks the name.
        if (fieldNameId == 0) // if the field name does not already exist, insert it into the database
        {
            ContentValues fieldNameValues = new ContentValues();
            fieldNameValues.put("FieldName", fieldName);
            fieldNameValues.put("FieldSearchName", fieldName.toLowerCase());

            // The new row exists only in the app database; the backup's FieldNames is left
            // unchanged.
            Uri fieldNameUri = getContentResolver().insert(DataProvider.FIELD_NAMES_URI, fieldNameValues);
            // The provider's returned URI ends with the new row id, for example .../FieldNames/17
            // gives 17.
            fieldNameId = Integer.parseInt(fieldNameUri.getLastPathSegment());
        }
        return fieldNameId;
    }
}
