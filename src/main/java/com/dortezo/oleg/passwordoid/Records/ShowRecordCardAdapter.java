/*
 * Lists one record's fields and then its attachments in one card layout, with each row's text
 * masked by a password transformation until its eye checkbox unmasks it. In selection mode each
 * row gets a checkbox whose tick sets the item's share flag. Otherwise a copy button puts a
 * field's text, or a content Uri for an attachment file, on the clipboard. Positions below the
 * number of fields index the record's fields, and higher ones index its attachments after that
 * number is subtracted. Tapping an attachment's underlined name hands it to the
 * OnAttachmentClicked callback, but only while the row is not masked.
 */
package com.dortezo.oleg.passwordoid.Records;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.Attachments.Attachment;
import com.dortezo.oleg.passwordoid.Attachments.OnAttachmentClicked;
import com.dortezo.oleg.passwordoid.BooleanCallback;
import com.dortezo.oleg.passwordoid.Fields.Field;
import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.RecordItem;

import java.io.File;
import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that can display a {@link RecordItem}
 */
public class ShowRecordCardAdapter extends RecyclerView.Adapter<ShowRecordCardAdapter.ShowRecordCardViewHolder> {
    private static final String TAG = "ShowRecordCardAdapter";
    /**
     * One transformation is shared by all rows; setFieldText applies it, and the attachment tap
     * checks whether it is still set.
     */
    final PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();
    final private Activity activity;
    final private Record record;
    /**
     * Taken once at construction from getRecordItems; getItemCount and the share and visibility
     * state use this list, while binding reads record.getFields() and record.getAttachments(), so
     * both must keep the same lengths.
     */
    final private ArrayList<RecordItem> recordItems;
    final private OnAttachmentClicked onAttachmentClicked;
    final private BooleanCallback areAllSameVisibilityCallback;
    /**
     * Fixed for the adapter's lifetime, so switching selection mode needs a new adapter.
     */
    final private boolean isSelectionOn;

    public ShowRecordCardAdapter(Activity activity, Record record, boolean isSelectionOn, OnAttachmentClicked onAttachmentClicked, BooleanCallback areAllSameVisibilityCallback) {
        this.onAttachmentClicked = onAttachmentClicked;
        this.areAllSameVisibilityCallback = areAllSameVisibilityCallback;
        this.isSelectionOn = isSelectionOn;
        this.activity = activity;
        this.record = record;
        recordItems = record.getRecordItems();
    }

    @NonNull
    @Override
    public ShowRecordCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.record_show_card_field, parent, false);
        return new ShowRecordCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShowRecordCardViewHolder holder, int position) {
        if (isSelectionOn) {
            holder.checkField.setVisibility(View.VISIBLE);
            holder.copyToClipboardButton.setVisibility(View.GONE);
            // The live binding position is used so a recycled holder updates the item it shows
            // now, not the one it first bound; the tick is set from that item first.
            holder.checkField.setChecked(recordItems.get(holder.getBindingAdapterPosition()).isSelectedForShare());
            holder.checkField.setOnCheckedChangeListener((buttonView, isChecked) -> recordItems.get(holder.getBindingAdapterPosition()).setSelectedForShare(isChecked));
        } else {
            holder.copyToClipboardButton.setVisibility(View.VISIBLE);
        }

        // Example: with 3 fields and 2 attachments, positions 0 to 2 are fields, and positions 3
        // and 4 show attachments 0 and 1 after 3 is subtracted.
        if (holder.getBindingAdapterPosition() <= record.getFields().size() - 1) { // Fields come first, attachments follow them
            // The label is the field name formatted through the line_ending_with_colon string
            // resource.
            String line = activity.getResources().getString(R.string.line_ending_with_colon, record.getFields().get(holder.getBindingAdapterPosition()).getFieldName());
            String fieldText = record.getFields().get(holder.getBindingAdapterPosition()).getFieldText();
            holder.fieldName.setText(line);
            // Every field is masked again on bind; unmasking is left to the eye listener attached
            // at the end of binding.
            holder.setFieldText(fieldText);
            holder.copyToClipboardButton.setOnClickListener(view -> {
                // Reads the field at the click-time position, so a holder moved since binding
                // copies the field it now shows.
                AppUtils.copyTextToClipboard(record.getFields().get(holder.getBindingAdapterPosition()).getFieldName(),
                        record.getFields().get(holder.getBindingAdapterPosition()).getFieldText());
            });
            // Holders are reused between fields and attachments, so the indicator and label
            // visibility are reset for fields.
            holder.attachmentIndicator.setVisibility(View.GONE);
            holder.fieldName.setVisibility(View.VISIBLE);
            // A holder that showed an attachment before must not open it from a field.
            holder.fieldText.setOnClickListener(null);
        } else {
            // Show attachments
            Attachment attachment = record.getAttachments().get(holder.getBindingAdapterPosition() - record.getFields().size());
            holder.attachmentIndicator.setVisibility(View.VISIBLE);
            if (!isSelectionOn) {
                holder.copyToClipboardButton.setVisibility(View.VISIBLE);
                holder.copyToClipboardButton.setOnClickListener(view -> {
                    // The attachment file is expected in the app's files directory under its own
                    // name; FileProvider turns it into a content Uri with this authority, and
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // provider's configured paths.
                    File file = new File(activity.getFilesDir().getAbsolutePath() + "/" + attachment.getAttachmentName());
                    Uri uri = FileProvider.getUriForFile(activity, "com.dortezo.oleg.passwordoid.fileprovider", file);
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Passing the content resolver lets ClipData.newUri record the Uri's MIME type
                    // in the clip.
                    ClipData clip = ClipData.newUri(activity.getContentResolver(), "Label", uri);
                    clipboard.setPrimaryClip(clip);
                });
            }
            holder.fieldName.setVisibility(View.GONE);
            if (!isSelectionOn) {
                // The whole name, from 0 to its length, is underlined to mark it as tappable.
                SpannableString spanString = new SpannableString(attachment.getAttachmentName());
                spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
                holder.fieldText.setText(spanString);
                holder.fieldText.setOnClickListener(view -> {
                    // Opens the attachment only when no transformation is set, that is, while the
                    // row is unmasked; a masked row ignores the tap, and the attachment is looked
                    // up again from the click-time position.
                    if (holder.fieldText.getTransformationMethod() == null) {
                        onAttachmentClicked.attachmentClicked(record.getAttachments().get(holder.getBindingAdapterPosition() - record.getFields().size()));
                    }
                });
            } else {
                // In selection mode the name is plain, non-underlined text.
                holder.fieldText.setText(attachment.getAttachmentName());
            }
        }
        // Connects the eye checkbox for every row, fields and attachments alike, passing the item,
        // the whole item list and the callback so the helper can look at all items when one
        // changes.
        AppUtils.setShowHidePasswordListener(holder.recordShowCardEyeButton, holder.fieldText, recordItems.get(holder.getBindingAdapterPosition()), recordItems, areAllSameVisibilityCallback);
    }

    @Override
    public int getItemCount() {
        return recordItems.size();
    }

    public class ShowRecordCardViewHolder extends RecyclerView.ViewHolder {
        final TextView fieldName, fieldText;
        final CheckBox checkField, recordShowCardEyeButton;
        final ImageView removeHistoryEntryButton, attachmentIndicator, copyToClipboardButton;

        public ShowRecordCardViewHolder(View view) {
            super(view);
            fieldName = view.findViewById(R.id.fieldName);
            fieldText = view.findViewById(R.id.fieldText);
            checkField = view.findViewById(R.id.checkField);
            removeHistoryEntryButton = view.findViewById(R.id.removeHistoryEntryButton);
            attachmentIndicator = view.findViewById(R.id.attachmentIndicator);
            recordShowCardEyeButton = view.findViewById(R.id.recordShowCardEyeButton);
            copyToClipboardButton = view.findViewById(R.id.copyToClipboardButton);
        }

        /**
         * Always masks: the transformation is applied before the text, whatever state the reused
         * holder had.
         */
        public void setFieldText(String text) {
            fieldText.setTransformationMethod(passwordTransformationMethod);
            fieldText.setText(text);
        }
    }
}
