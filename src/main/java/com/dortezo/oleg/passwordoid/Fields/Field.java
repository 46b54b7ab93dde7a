/*
 * Holds one named text field of a record and writes it to the app's content provider.
 * saveFieldInDatabase first resolves the field's name to a name row, finding an existing one or
 * inserting a new one. It then inserts the field row and finally adds history rows that point to
 * the new field id. Adapters change the name, the name id and the text while the user edits, and
 * saving reads those values. Saving uses the Context given to the one-argument constructor.
 */
package com.dortezo.oleg.passwordoid.Fields;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.AppData.DataProvider;
import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.RecordItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class Field implements RecordItem {
    private static final String TAG = "Field";

    /**
     * 0 until saveFieldInDatabase stores the id parsed from the inserted row's URI.
     */
    private int fieldId = 0;
    /**
     * 0 means the name is not yet tied to a name row; FieldsAdapter sets it back to 0 whenever the
     * typed name changes.
     */
    private int fieldNameId;
    /**
     * Used by FieldsAdapter as the row's view tag and as its item id.
     */
    private int fieldViewId;
    private String fieldName;
    private String fieldText;
    /**
     * The text from before editing; saving adds it to history only if it differs from fieldText.
     */
    private String fieldTextBackup;
    private boolean isSelectedForShare = false;
    private boolean isShown = false;
    /**
     * Null means the field has no history; FieldsAdapter shows the history icon only when this is
     * non-null.
     */
    private ArrayList<FieldHistoryItem> fieldHistory = null;
    private Context context;

    public Field() {
    }

    public Field(Context context) {
        this.context = context;
    }

    /**
     * Every call inserts a new field row and new history rows; it never updates an existing row.
     * fieldName and fieldText must be non-null, because both are lowercased.
     */
    public void saveFieldInDatabase(final int recordId, int fieldOrder) {
        ContentValues values = new ContentValues();

        if (fieldNameId == 0) {
            Cursor cursor = context.getContentResolver().query(DataProvider.FIELD_NAMES_URI, AppDatabase.FIELD_NAMES_PROJECTION, "FieldName = ?", new String[]{fieldName}, null);

            // A match is used only when exactly one row has this exact name; with no match, or
            // with several, a new name row is inserted below.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                fieldNameId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            }

            cursor.close();

            if (fieldNameId == 0) {
                ContentValues fieldNameValues = new ContentValues();

                fieldNameValues.put("FieldName", fieldName);
                // A lowercase copy is stored so that FieldsAdapter's lowercase LIKE search can
                // find the name.
                fieldNameValues.put("FieldSearchName", fieldName.toLowerCase());

                Uri fieldNameUri = context.getContentResolver().insert(DataProvider.FIELD_NAMES_URI, fieldNameValues);

                // The new row's id is the last URI segment, e.g. a URI ending in /17 gives 17.
                fieldNameId = Integer.parseInt(fieldNameUri.getLastPathSegment());
            }
        }

        values.put("FieldNameId", fieldNameId);
        values.put("FieldText", fieldText);
        values.put("FieldSearchText", fieldText.toLowerCase());
        values.put("RecordId", recordId);
        values.put("FieldOrder", fieldOrder);

        Uri fieldsUri = context.getContentResolver().insert(DataProvider.FIELDS_URI, values);
        // fieldId has to be set before any history is written, because each history row refers to
        // it through HistoryFieldId.
        fieldId = Integer.parseInt(fieldsUri.getLastPathSegment());

        if (fieldHistory != null) {
            // Copies the earlier history entries, with their own dates, under the new field id.
            addHistory();
        }

        // For example, backup "old" and text "new" add "old" with today's date from
        // AppUtils.getDayOfYear; if the two are equal, or the backup is null, nothing is added.
        if (fieldTextBackup != null && !fieldTextBackup.equals(fieldText)) {
            insertHistoryItem(fieldTextBackup, AppUtils.getDayOfYear(Calendar.getInstance()));
        }
    }

    private void addHistory() {
        for (FieldHistoryItem historyItem : fieldHistory) {
            insertHistoryItem(historyItem.getText(), historyItem.getDate());
        }
    }

    private void insertHistoryItem(String fieldHistoryText, String fieldHistoryDate) {
        ContentValues values = new ContentValues();
        values.put("HistoryFieldId", fieldId);
        values.put("HistoryText", fieldHistoryText);
        values.put("HistorySearchText", fieldHistoryText.toLowerCase());
        values.put("HistoryDate", fieldHistoryDate);

        context.getContentResolver().insert(DataProvider.FIELD_HISTORY_URI, values);
    }

    public int getId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldText() {
        return fieldText;
    }

    public void setFieldText(String fieldText) {
        this.fieldText = fieldText;
    }

    public void setFieldNameId(int fieldNameId) {
        this.fieldNameId = fieldNameId;
    }

    public int getFieldNameId() {
        return fieldNameId;
    }

    public ArrayList<FieldHistoryItem> getFieldHistory() {
        return fieldHistory;
    }

    public void setFieldHistory(ArrayList<FieldHistoryItem> fieldHistoryList) {
        fieldHistory = fieldHistoryList;
    }

    public void setFieldTextBackup(String fieldTextBackup) {
        this.fieldTextBackup = fieldTextBackup;
    }

    public int getFieldViewId() {
        return fieldViewId;
    }

    public void setFieldViewId(int fieldViewId) {
        this.fieldViewId = fieldViewId;
    }

    /**
     * Fields are equal when they hold the same text under the same name id, as a copy from
     * Record.copyRecordToCompare does.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Field)) return false;
        Field field = (Field) obj;
        return fieldNameId == field.fieldNameId && Objects.equals(fieldText, field.fieldText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldNameId, fieldText);
    }

    @Override
    public boolean isSelectedForShare() {
        return isSelectedForShare;
    }

    @Override
    public void setSelectedForShare(boolean selectedForShare) {
        isSelectedForShare = selectedForShare;
    }

    @Override
    public boolean isShown() {
        return isShown;
    }

    @Override
    public void setShown(boolean shown) {
        isShown = shown;
    }
}
