/*
 * Holds one stored record (its name, either a named drawable icon or custom icon bytes, archive
 * flag, ordered fields and attachments, order, dates and view count) and moves it to and from the
 * app's content provider. populateRecordFromDatabase fills the object by recordId from the
 * Records, Files, Fields and field history tables. insertRecordToDatabase turns the current state
 * into column values through collectRecord, takes the row id from the returned Uri and refreshes
 * the icon cache file named RecordIcon_<id>, the same key the list adapter uses.
 * copyRecordToCompare takes a snapshot of the parts equals checks, so an edited record can be
 * compared with its earlier state.
 */
package com.dortezo.oleg.passwordoid.Records;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.AppData.DataProvider;
import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.Attachments.Attachment;
import com.dortezo.oleg.passwordoid.Fields.Field;
import com.dortezo.oleg.passwordoid.Fields.FieldHistoryItem;
import com.dortezo.oleg.passwordoid.RecordItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Record {
    private static final String TAG = "Record";
    private int recordId;
    private String name = "";
    private String icon;
    private byte[] iconBlob;
    /**
     * Compared with "BeingAdded" by insertRecordToDatabase and collectRecord, so it must be set
     * before an insert; a null value throws NullPointerException there.
     */
    private String recordStatus;
    private ArrayList<Field> fields = new ArrayList<>();
    /**
     * Not filled from the database here; callers add to it through getAttachments, while
     * getRecordItems and the comparison methods read it.
     */
    private final ArrayList<Attachment> attachments = new ArrayList<>();
    private boolean isArchived;
    /**
     * Set from a COUNT query in populateRecordFromDatabase and read by the list adapter for its
     * attachment badge; it is not kept in step with the attachments list.
     */
    private int attachmentsNumber;
    /**
     * Loaded from RecordOrder; collectRecord writes it back only for records that are neither
     * archived nor being added.
     */
    private int order = 0;
    private long creationDate = 0;
    private long lastModifiedDate = 0;
    private int views = 0;

    public int getId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public byte[] getIconBlob() {
        return iconBlob;
    }

    public void setIconBlob(byte[] iconBlob) {
        this.iconBlob = iconBlob;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public ArrayList<Field> getFields() {
        return fields;
    }

    /**
     * Builds a new list on each call, with all fields first and all attachments after them;
     * ShowRecordCardAdapter maps positions on this order.
     */
    public ArrayList<RecordItem> getRecordItems() {
        ArrayList<RecordItem> recordItems = new ArrayList<>();
        recordItems.addAll(fields);
        recordItems.addAll(attachments);
        return recordItems;
    }

    /**
     * Inserts through the Records Uri and takes the new row id from the last path segment of the
     * Uri the provider returns; Integer.parseInt throws NumberFormatException if that segment is
     * not a number.
     */
    public void insertRecordToDatabase(Context context) {
        ContentValues values = collectRecord();
        Uri recordUri = context.getContentResolver().insert(DataProvider.RECORDS_URI, values);
        // Get id of record.
        recordId = Integer.parseInt(recordUri.getLastPathSegment());
        // Must run after recordId is set, because the cache file name contains the id.
        updateIconBlobCache(context);
        // New records and archived ones ask the provider to renumber positions, since
        // collectRecord wrote 0 or null for their order instead of a real place.
        if (recordStatus.equals("BeingAdded") || isArchived) {
            context.getContentResolver().call(DataProvider.CONTENT_AUTHORITY_URI, "UpdatePositionsInTable",
                    null, null);
        }
    }

    /**
     * Counts rows of the simple records Uri with an aliased COUNT(*), independent of this record's
     * own state, and returns 0 when the provider gives no cursor.
     */
    public int getNumberOfRecords(Context context) {
        Cursor cursor = context.getContentResolver().query(DataProvider.SIMPLE_RECORDS_URI, new String[]{"COUNT(*) as count"}, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));// get final count
            cursor.close();
            return count;
        }
        return 0;
    }

    public void populateRecordFromDatabase(Context context) {
        // Looks up by recordId only; if no row matches, the loop never runs and the scalar fields
        // keep their current values.
        Cursor cursor = context.getContentResolver().query(DataProvider.RECORDS_URI, AppDatabase.RECORDS_PROJECTION, "Records._id = ?",
                        new String[]{Integer.toString(recordId)}, AppUtils.getSortOrder());
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow("RecordName"));
            isArchived = AppUtils.intToBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("RecordIsArchived")));
            icon = cursor.getString(cursor.getColumnIndexOrThrow("RecordIcon"));
            iconBlob = cursor.getBlob(cursor.getColumnIndexOrThrow("RecordCustomIcon"));
            order = cursor.getInt(cursor.getColumnIndexOrThrow("RecordOrder"));
            creationDate = cursor.getLong(cursor.getColumnIndexOrThrow("RecordCreationDate"));
            lastModifiedDate = cursor.getLong(cursor.getColumnIndexOrThrow("RecordLastModifiedDate"));
            views = cursor.getInt(cursor.getColumnIndexOrThrow("RecordViews"));
        }
        cursor.close();

        // Count the attachments of the record.
        cursor = context.getContentResolver().query(DataProvider.FILES_URI, new String[]{"COUNT (Files._id) AS Attachments"},
                        "RecordId = " + recordId, null, null);
        // An aggregate COUNT yields exactly one row, so moveToFirst is enough; a record with no
        // files gives 0.
        cursor.moveToFirst();
        attachmentsNumber = cursor.getInt(cursor.getColumnIndexOrThrow("Attachments"));
        cursor.close();

        // Replaced with a new list, so a list obtained earlier from getFields no longer belongs to
        // this record after a reload.
        fields = new ArrayList<>();
        cursor = context.getContentResolver().query(DataProvider.FIELDS_URI, AppDatabase.FIELDS_PROJECTION,
                        "RecordId = " + recordId, null, "FieldOrder");
        while (cursor.moveToNext()) {
            Field field = new Field(context);
            field.setFieldId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            field.setFieldNameId(cursor.getInt(cursor.getColumnIndexOrThrow("FieldNameId")));
            field.setFieldName(cursor.getString(cursor.getColumnIndexOrThrow("FieldName")));
            field.setFieldText(cursor.getString(cursor.getColumnIndexOrThrow("FieldText")));
            field.setFieldTextBackup(cursor.getString(cursor.getColumnIndexOrThrow("FieldText")));
            // One extra query per field, newest history entries first.
            Cursor historyCursor = context.getContentResolver().query(DataProvider.FIELD_HISTORY_URI,
                            AppDatabase.FIELD_HISTORY_COLUMNS, "HistoryFieldId = " + field.getId(),
                            null, "HistoryDate DESC");
            // With no history rows the field's history is left as Field creates it, and
            // compareFields treats a null history as different from a non-null one.
            if (historyCursor.getCount() > 0) {
                ArrayList<FieldHistoryItem> history = new ArrayList<>();
                while (historyCursor.moveToNext()) {
                    FieldHistoryItem fieldHistoryItem = new FieldHistoryItem();
                    fieldHistoryItem.setText(historyCursor.getString(historyCursor.getColumnIndexOrThrow("HistoryText")));
                    fieldHistoryItem.setDate(historyCursor.getString(historyCursor.getColumnIndexOrThrow("HistoryDate")));
                    history.add(fieldHistoryItem);
                }
                field.setFieldHistory(history);
            }
            historyCursor.close();
            fields.add(field);
        }
        cursor.close();
    }

    /**
     * Writes the custom icon bytes to the cache file RecordIcon_<id> and evicts that file from
     * Picasso's memory cache, so the new picture is loaded instead of an old one; with no custom
     * icon it does nothing.
     */
    private void updateIconBlobCache(Context context){
        if (iconBlob != null) {
            AppUtils.cacheBitmap(context, iconBlob, "RecordIcon_" + recordId);
            File file = new File(context.getCacheDir() + "/RecordIcon_" + recordId);
            Picasso.get().invalidate(file);
        }
    }

    public void deleteRecordFromDatabase(Context context) {
        // Deletes the row by id, then removes the cached icon file for the same id.
        context.getContentResolver().delete(DataProvider.RECORDS_URI,
                "_id = " + recordId, null);
        deleteIconBlobCache(context);
    }

    private void deleteIconBlobCache(Context context) {
        File file = new File(context.getCacheDir() + "/RecordIcon_" + recordId);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            Picasso.get().invalidate(file);
        }
    }

    /**
     * Icon and custom icon are stored as exclusive columns: with icon "x", RecordIcon gets "x" and
     * RecordCustomIcon is null; with icon null, RecordCustomIcon gets the bytes, which may
     * themselves be null.
     */
    private ContentValues collectRecord() {
        ContentValues values = new ContentValues();
        if (icon == null) {
            values.putNull("RecordIcon");
            values.put("RecordCustomIcon", iconBlob);
        } else {
            values.put("RecordIcon", icon);
            values.putNull("RecordCustomIcon");
        }

        // Archived records store a null order, and an unarchived record being added gets 0; any
        // other record writes back its loaded order, e.g. an edited record loaded with order 5
        // writes 5.
        if (isArchived) {
            values.putNull("RecordOrder");
        } else {
            if (recordStatus.equals("BeingAdded")) {
                values.put("RecordOrder", 0);
            } else {
                values.put("RecordOrder", order);
            }
        }
        values.put("RecordName", name);
        values.put("RecordCreationDate", creationDate);
        values.put("RecordLastModifiedDate", lastModifiedDate);
        // Lower-cased copy of the name for searching, using the default locale; name starts as "",
        // so it is null only after setName(null), which would throw here.
        values.put("RecordSearchName", name.toLowerCase());
        values.put("RecordIsArchived", AppUtils.booleanToInt(isArchived));
        return values;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public int getAttachmentsNumber() {
        return attachmentsNumber;
    }

    public void setAttachmentsNumber(int attachmentsNumber) {
        this.attachmentsNumber = attachmentsNumber;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(long lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /** This method copies the current record to another record for comparing purposes.
     *
     * @return copied record for comparing
     */
    public Record copyRecordToCompare() {
        // The copy holds the name, icon, custom icon bytes and archive flag, the fields' text,
        // history and name id, and the attachments' names and contents; its id stays 0, and its
        // status, order and dates keep their defaults.
        Record compareRecord = new Record();
        compareRecord.setName(name);
        compareRecord.setIcon(icon);
        compareRecord.setIconBlob(iconBlob);
        compareRecord.setArchived(isArchived);

        for (Field field : fields) {
            Field copiedField = new Field();
            copiedField.setFieldText(field.getFieldText());
            copiedField.setFieldHistory(field.getFieldHistory());
            copiedField.setFieldNameId(field.getFieldNameId());
            compareRecord.getFields().add(copiedField);
        }

        for (Attachment attachment: attachments) {
            Attachment copiedAttachment = new Attachment();
            copiedAttachment.setAttachmentName(attachment.getAttachmentName());
            copiedAttachment.setAttachment(attachment.getAttachment());
            compareRecord.getAttachments().add(copiedAttachment);
        }
        return compareRecord;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Record)) return false;

        Record other = (Record) obj;

        if ((other.getIcon() != null) && (icon != null)) {
            if (!other.getIcon().equals(icon)) return false;
        } else if ((other.getIcon() == null) && (icon != null)) return false;
        else if ((other.getIcon() != null) && (icon == null)) return false;

        if ((other.getIconBlob() != null) && (iconBlob != null)) {
            if (!Arrays.equals(other.getIconBlob(), iconBlob)) return false;
        } else if ((other.getIconBlob() == null) && (iconBlob != null)) return false;
        else if ((other.getIconBlob() != null) && (iconBlob == null)) return false;

        return other.getName().equals(name) &&
                other.isArchived == isArchived &&
                compareFields(other) &&
                compareAttachments(other);
    }

    /**
     * Compares fields in list order with Field.equals, then checks history only for null and size:
     * two fields with three history entries each pass even if the entries differ.
     */
    private boolean compareFields(Record other) {
        if (other.getFields().size() != fields.size()) return false;
        for (int i = 0; i < other.getFields().size(); i++) {
            if (!other.getFields().get(i).equals(fields.get(i))) return false;
            if (other.getFields().get(i).getFieldHistory() != null) {
                if (fields.get(i).getFieldHistory() == null ||
                        other.getFields().get(i).getFieldHistory().size() != fields.get(i).getFieldHistory().size())
                    return false;
            } else if (fields.get(i).getFieldHistory() != null) return false;
        }
        return true;
    }

    /**
     * Compares attachments in list order. Contents are compared as bytes, with null equal only to
     * null, and then the names are compared with equals.
     */
    private boolean compareAttachments(Record other) {
        if (other.getAttachments().size() != attachments.size()) return false;
        for (int i = 0; i < other.getAttachments().size(); i++) {
            if ((other.getAttachments().get(i).getAttachment() != null) &&
                    (attachments.get(i).getAttachment() != null)) {
                if (!Arrays.equals(other.getAttachments().get(i).getAttachment(),
                        attachments.get(i).getAttachment())) return false;
            } else if ((other.getAttachments().get(i).getAttachment() == null) &&
                    (attachments.get(i).getAttachment() != null)) return false;
            else if ((other.getAttachments().get(i).getAttachment() != null) &&
                    (attachments.get(i).getAttachment() == null)) return false;

            if (!other.getAttachments().get(i).getAttachmentName().equals(attachments.get(i).getAttachmentName()))
                return false;
        }
        return true;
    }

    /**
     * Returns the live list; callers fill the record's attachments by adding to it.
     */
    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public int getViews() {
        return views;
    }
}
