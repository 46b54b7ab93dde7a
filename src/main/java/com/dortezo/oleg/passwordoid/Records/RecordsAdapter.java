/*
 * Shows a list of Record objects as clickable cards in a RecyclerView, each with its custom icon
 * bytes or a named drawable, plus the name and an attachment badge when names are shown. The
 * show_names_in_list preference, read once at construction, picks between the full layout and the
 * icon-only one. Clicks and long clicks pass the record id and the bound position to the
 * activity's listener.
 */
package com.dortezo.oleg.passwordoid.Records;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.R;

import java.util.ArrayList;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.RecordsViewHolder> {
    private static final String TAG = "RecordsAdapter";
    /**
     * The caller's own list is kept, so the caller must notify the adapter after changing it.
     */
    private final ArrayList<Record> recordArrayList;
    private int layoutId = R.layout.record;
    private final Context context;
    private final RecordsActivity.OnItemClickListener recordsListener;
    /**
     * Read once, so a changed preference takes effect only with a new adapter; when true, the
     * icon-only layout is used and the name and badge are not set.
     */
    private final boolean isHideNames;

    public RecordsAdapter(Context context,
                          ArrayList<Record> recordArrayList,
                          RecordsActivity.OnItemClickListener recordsListener) {
        this.recordArrayList = recordArrayList;
        this.recordsListener = recordsListener;
        this.context = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        isHideNames = sharedPreferences.getBoolean("show_names_in_list", false);
        if (isHideNames) {
            layoutId = R.layout.record_icon_only;
        }
    }

    @NonNull
    @Override
    public RecordsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RecordsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordsViewHolder holder, int position) {
        holder.assignValues(recordArrayList, position, recordsListener);
    }

    @Override
    public int getItemCount() {
        return recordArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the database id as the item id, widened from int to long.
        return recordArrayList.get(position).getId();
    }

    public class RecordsViewHolder extends RecyclerView.ViewHolder {
        final CardView listItem;
        final ImageView recordIcon;
        final TextView recordItemTextView;
        final ImageView attachment;

        public RecordsViewHolder(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.recordsListCardView);
            recordIcon = itemView.findViewById(R.id.recordIcon);
            recordItemTextView = itemView.findViewById(R.id.recordItemTextView);
            attachment = itemView.findViewById(R.id.recordAttachment);
        }

        public void assignValues(@NonNull ArrayList<Record> recordArrayList, int position, @NonNull final RecordsActivity.OnItemClickListener recordsListener) {
            // Custom icon bytes are shown through AppUtils.setBitmap under the key
            // RecordIcon_<id>, the name Record uses for its cache file; otherwise the icon string
            // is looked up as a drawable name, and getIdentifier returns 0 when no drawable has
            // that name.
            if (recordArrayList.get(position).getIconBlob() != null) {
                AppUtils.setBitmap(context, "RecordIcon_" + recordArrayList.get(position).getId(),
                        recordIcon, recordArrayList.get(position).getIconBlob());
            } else {
                recordIcon.setImageResource(context.getResources()
                        .getIdentifier(recordArrayList.get(position).getIcon(), "drawable", context.getPackageName()));
            }

            // The position is captured at bind time, while the id is read from the list when the
            // click happens.
            listItem.setOnClickListener(view -> recordsListener.onRecordClick(recordArrayList.get(position).getId(), position));

            // Returning true consumes the long press so no ordinary click follows; the card is
            // also marked selected.
            listItem.setOnLongClickListener(view -> {
                recordsListener.onRecordLongClick(recordArrayList.get(position).getId(), position);
                view.setSelected(true);
                return true;
            });

            if (!isHideNames) {
                recordItemTextView.setText(recordArrayList.get(position).getName());
                // Uses attachmentsNumber from the database count, so the badge shows whenever at
                // least one file row exists for the record.
                if (recordArrayList.get(position).getAttachmentsNumber() > 0) {
                    attachment.setVisibility(View.VISIBLE);
                } else {
                    attachment.setVisibility(View.GONE);
                }
            }
        }
    }
}
