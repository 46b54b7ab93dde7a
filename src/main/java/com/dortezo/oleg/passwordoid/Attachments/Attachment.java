package com.dortezo.oleg.passwordoid.Attachments;

import com.dortezo.oleg.passwordoid.RecordItem;

/**
 * A file kept inside a record, stored in the Files table.
 */
public class Attachment implements RecordItem {
    private int id;
    private int viewId;
    private String attachmentName;
    private byte[] attachment;
    private boolean isSelectedForShare = false;
    private boolean isShown = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public byte[] getAttachment() {
        return attachment;
    }

    public void setAttachment(byte[] attachment) {
        this.attachment = attachment;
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
