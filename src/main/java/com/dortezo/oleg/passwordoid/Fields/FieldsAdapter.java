/*
 * Binds an editable list of Field objects, one row per field, each with a name box that suggests
 * names, a masked text box, an eye toggle and a remove button. Edits are written straight into the
 * Field objects of the caller's list, always looked up by the row's current binding position. Name
 * suggestions come from a content provider query that runs as the user types. Choosing a
 * suggestion stores its name id, while typing a different name clears that id. A tap on a field's
 * history icon is passed to the HistoryClicked callback.
 */
package com.dortezo.oleg.passwordoid.Fields;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.AppData.DataProvider;
import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.ClickListener;
import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.ThisApp;

import java.util.List;

public class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.FieldsViewHolder> {
    private final List<Field> fieldsList;
    private final Activity activity;
    private final ClickListener doneButtonListener;
    private final HistoryClicked historyClickListener;
    private final float fieldDropDownWidthInPx;
    private final PasswordTransformationMethod passwordTransformationMethod;

    public FieldsAdapter(Activity activity, List<Field> fieldsList, ClickListener doneButtonListener, HistoryClicked historyClickListener) {
        this.activity = activity;
        this.fieldsList = fieldsList;
        this.doneButtonListener = doneButtonListener;
        this.historyClickListener = historyClickListener;

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Half the screen width, e.g. 540 on a 1080-pixel-wide screen.
        fieldDropDownWidthInPx = metrics.widthPixels / 2f;
        // One instance is shared by all rows and reapplied on every bind, so a recycled row starts
        // out masked.
        passwordTransformationMethod = new PasswordTransformationMethod();
    }

    @Override
    public FieldsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.field, parent, false);
        return new FieldsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FieldsViewHolder holder, int position) {
        holder.nameField.setText(fieldsList.get(position).getFieldName());
        holder.textField.setText(fieldsList.get(position).getFieldText());
        // Both boxes are tagged with the field's view id, the same value getItemId returns.
        holder.nameField.setTag(fieldsList.get(position).getFieldViewId());
        holder.textField.setTag(fieldsList.get(position).getFieldViewId());

        holder.textField.setTransformationMethod(passwordTransformationMethod);

        AppUtils.setDoneButtonListener(holder.textField, doneButtonListener);

        // Only fields that have a history list get the history icon and its touch listener.
        if (fieldsList.get(position).getFieldHistory() != null) {
            AppUtils.setHistoryImage(activity, holder.textField);
            setFieldHistoryClickListener(holder, fieldsList.get(position));
        } else {
            // A recycled row may still carry another field's history icon and listener.
            holder.textField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.textField.setOnTouchListener(null);
        }

        holder.textField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The position is read when the change happens, so text typed after rows above
                // were removed still reaches the correct Field.
                fieldsList.get(holder.getBindingAdapterPosition()).setFieldText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Asks before removing; confirming removes the Field from the caller's list.
        holder.removeFieldButton.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ThisApp.getAlertDialogContext(activity));
            builder.setMessage(R.string.are_you_sure_remove_field);
            builder.setCancelable(true);

            builder.setPositiveButton(android.R.string.ok,
                    (dialog, id) -> {
                        // A second dialog for a field already removed finds it gone.
                        if (holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                        fieldsList.remove(holder.getBindingAdapterPosition());
                        notifyItemRemoved(holder.getBindingAdapterPosition());
                    });

            builder.setNegativeButton(android.R.string.cancel,
                    (dialog, id) -> dialog.dismiss());

            AlertDialog alert = builder.create();
            alert.show();
        });

        AppUtils.setShowHidePasswordListener(holder.recordCardEyeButton, holder.textField);

        // Starts with no cursor; each query from the filter provider below supplies one.
        SimpleCursorAdapter fieldNameAdapter = new SimpleCursorAdapter(activity, android.R.layout.simple_dropdown_item_1line,
                null, new String[]{"FieldName"}, new int[]{android.R.id.text1}, 0);

        holder.nameField.setDropDownWidth((int) fieldDropDownWidthInPx);
        holder.nameField.setAdapter(fieldNameAdapter);
        // Choosing a suggestion keeps the existing name row's id, so Field.saveFieldInDatabase
        // does not look the name up or insert it again.
        holder.nameField.setOnItemClickListener((parent, view, position1, id) -> {
            Cursor cursor = (Cursor) parent.getItemAtPosition(position1);
            String fieldName = cursor.getString(cursor.getColumnIndexOrThrow("FieldName"));
            int fieldNameId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));

            fieldsList.get(holder.getBindingAdapterPosition()).setFieldNameId(fieldNameId);
            fieldsList.get(holder.getBindingAdapterPosition()).setFieldName(fieldName);
            // This comes after the model is updated because setText fires the name watcher below;
            // the text then matches the stored name, so the id just set is kept.
            holder.nameField.setText(fieldName);
            // The cursor is owned by the adapter, which closes it when it swaps in the next one.
        });

        // Records the typed name into the model on every change, also below the autocomplete
        // threshold, where no query runs.
        holder.nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence constraint, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence constraint, int i, int i1, int i2) {
                // A null name is replaced with "" so the equals check below can run.
                if (fieldsList.get(holder.getBindingAdapterPosition()).getFieldName() == null) {
                    fieldsList.get(holder.getBindingAdapterPosition()).setFieldName("");
                }

                boolean isNameEqual = fieldsList.get(holder.getBindingAdapterPosition()).getFieldName()
                        .equals(constraint.toString());

                // For example, a name "Login" with id 5 that is edited to "Login2" gets id 0, and
                // saving then finds or inserts "Login2".
                if (!isNameEqual) {
                    fieldsList.get(holder.getBindingAdapterPosition()).setFieldNameId(0);
                }

                fieldsList.get(holder.getBindingAdapterPosition()).setFieldName(constraint.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Runs on each autocomplete query.
        fieldNameAdapter.setFilterQueryProvider(constraint -> {
            // A null constraint gives no cursor, so no suggestions are shown.
            if (constraint == null) {
                return null;
            }

            // Lowercased to match FieldSearchName and wrapped in % for a substring match, e.g.
            // "Pass" becomes "%pass%".
            String name = constraint.toString().toLowerCase();

            Cursor cursor = activity.getContentResolver().query(
                    DataProvider.FIELD_NAMES_URI, AppDatabase.FIELD_NAMES_PROJECTION, "FieldSearchName LIKE ?",
                    new String[]{"%" + name + "%"}, null);

            // Sets the cursor before its first row, so the adapter reads it from the start.
            cursor.moveToPosition(-1);
            return cursor;
        });
    }

    @Override
    public int getItemCount() {
        return fieldsList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the field's view id rather than its position, so a field keeps the same id when
        // rows shift.
        return fieldsList.get(position).getFieldViewId();
    }

    private void setFieldHistoryClickListener(FieldsViewHolder holder, Field field) {
        // A tap released on the right compound drawable opens the field history
        holder.textField.setOnTouchListener((view, motionEvent) -> {
            // getCompoundDrawables returns the drawables in the order left, top, right, bottom, so
            // index 2 is the right one.
            final int DRAWABLE_RIGHT = 2;

            Drawable drawableRight = holder.textField.getCompoundDrawables()[DRAWABLE_RIGHT];

            if (drawableRight == null) {
                // Without a right drawable the touch is not consumed and the text box handles it
                // as usual.
                return false;
            }

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Compares the X within the view with its width, so the hit area is the
                // drawable's width measured from the right edge.
                if (motionEvent.getX() >= (holder.textField.getWidth() - drawableRight.getBounds().width())) {
                    holder.textField.setFocusable(false);

                    // For example, with a width of 600 and a drawable 48 wide, a release at X 552
                    // or more opens the history, and the callback's result decides whether the
                    // touch is consumed.
                    return historyClickListener.historyClicked(field, holder.textField);
                }
            }

            // Other touches, and releases to the left of the icon, are passed on to the text box.
            return false;
        });
    }

    /**
     * Looks up the four row views once per inflated row, so each bind only sets their content and
     * listeners.
     */
    public class FieldsViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox recordCardEyeButton;
        public final AppCompatButton removeFieldButton;
        public final AutoCompleteTextView nameField;
        public final EditText textField;

        FieldsViewHolder(View view) {
            super(view);
            recordCardEyeButton = view.findViewById(R.id.recordCardEyeButton);
            removeFieldButton = view.findViewById(R.id.removeFieldButton);
            nameField = view.findViewById(R.id.fieldNameTextView);
            textField = view.findViewById(R.id.fieldEditText);
        }
    }
}
