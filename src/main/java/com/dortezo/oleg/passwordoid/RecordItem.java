package com.dortezo.oleg.passwordoid;

/**
 * One row of a record card: a field or an attachment, with its share selection and visibility.
 */
public interface RecordItem {
    boolean isSelectedForShare();

    void setSelectedForShare(boolean selectedForShare);

    boolean isShown();

    void setShown(boolean shown);
}
