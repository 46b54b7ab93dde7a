/*
 * Shows a list of attachments as rows that each hold a name and a remove icon. Tapping the icon
 * opens a confirmation dialog, and confirming it removes that attachment from the list given to
 * the constructor. The adapter then tells the RecyclerView about the change. The list is the
 * caller's own, so every removal made here is also seen by whoever passed it in.
 */
package com.dortezo.oleg.passwordoid.Attachments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.ThisApp;

import java.util.List;

public class AttachmentsAdapter extends RecyclerView.Adapter<AttachmentsAdapter.AttachmentsViewHolder> {
    private static final String TAG = "AttachmentsAdapter";

    /**
     * The caller's list, stored by reference and changed in place by removals; row count and item
     * ids are read from it on each call.
     */
    private final List<Attachment> attachmentsList;
    private final Activity activity;

    public AttachmentsAdapter(Activity activity, List<Attachment> attachmentsList) {
        this.activity = activity;
        this.attachmentsList = attachmentsList;
    }

    @Override
    public AttachmentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attach_file_line, parent, false);
        return new AttachmentsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttachmentsViewHolder holder, int position) {
        // Only the name is bound here; the click listener below reads the list again when tapped,
        // not the attachment at this bound position.
        holder.attachFileTextView.setText(attachmentsList.get(position).getAttachmentName());

        holder.removeFileImageView.setOnClickListener(view -> {
            // The attachment is taken when the icon is tapped, because the holder may show
            // another row by the time the removal is confirmed.
            Attachment attachment = attachmentsList.get(holder.getBindingAdapterPosition());
            // The dialog is built with whatever context ThisApp.getAlertDialogContext returns for
            // the activity, not with the activity directly.
            AlertDialog.Builder builder = new AlertDialog.Builder(ThisApp.getAlertDialogContext(activity));
            builder.setMessage(R.string.are_you_sure_remove_file);
            builder.setCancelable(true);

            builder.setPositiveButton(android.R.string.ok,
                    (dialog, id) -> {
                        // The position is looked up at confirmation, because earlier removals
                        // shift the rows; an attachment already removed is not found again.
                        int attachmentPosition = attachmentsList.indexOf(attachment);
                        if (attachmentPosition == -1) return;
                        attachmentsList.remove(attachmentPosition);
                        // The removal is first announced for its single index, and then every row
                        // is rebound, so the rows after it show their new positions.
                        notifyItemRemoved(attachmentPosition);
                        notifyDataSetChanged();
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, id) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        });
    }

    @Override
    public int getItemCount() {
        return attachmentsList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the attachment's view id, not from its position, so it stays the same
        // for an attachment after rows above it are removed.
        return attachmentsList.get(position).getViewId();
    }

    /**
     * Looks up the two views once per inflated row, so binding only sets text and listeners on
     * views it already has.
     */
    public class AttachmentsViewHolder extends RecyclerView.ViewHolder {
        public final ImageView removeFileImageView;
        public final TextView attachFileTextView;

        AttachmentsViewHolder(View view) {
            super(view);
            removeFileImageView = view.findViewById(R.id.removeAttachmentImageView);
            attachFileTextView = view.findViewById(R.id.attachmentNameTextView);
        }
    }
}
