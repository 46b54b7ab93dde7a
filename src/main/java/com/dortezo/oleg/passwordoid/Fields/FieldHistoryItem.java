package com.dortezo.oleg.passwordoid.Fields;

/**
 * An earlier text of a field; the date is the year followed by the padded day of year.
 */
public class FieldHistoryItem {
    private int id;
    private int fieldId;
    private String text;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
