/*
 * A callback through which a click hands the clicked Attachment to a listener.
 */
package com.dortezo.oleg.passwordoid.Attachments

interface OnAttachmentClicked {
    fun attachmentClicked(attachment: Attachment)
}
