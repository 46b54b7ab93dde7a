/*
 * Binds one field row of the record show card, a ConstraintLayout root with labels, checkboxes,
 * image buttons, an indicator and a guideline. inflate builds the tree from
 * R.layout.record_show_card_field and calls bind. bind resolves every child by id in a fixed order
 * and builds the binding through the private constructor. No child is optional: the first missing
 * one aborts with a NullPointerException naming its id, so callers get either a full set of
 * references or none.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class RecordShowCardFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView attachmentIndicator;

  @NonNull
  public final CheckBox checkField;

  @NonNull
  public final ImageButton copyToClipboardButton;

  @NonNull
  public final TextView fieldName;

  @NonNull
  public final TextView fieldText;

  /**
   * A Guideline is a View, so it is found by id like the visible children and is just as required.
   */
  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final CheckBox recordShowCardEyeButton;

  @NonNull
  public final ImageButton removeHistoryEntryButton;

  /**
   * Private, so every instance is complete: bind calls it only after all eight lookups succeed.
   */
  private RecordShowCardFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView attachmentIndicator, @NonNull CheckBox checkField,
      @NonNull ImageButton copyToClipboardButton, @NonNull TextView fieldName,
      @NonNull TextView fieldText, @NonNull Guideline guideline8,
      @NonNull CheckBox recordShowCardEyeButton,
      @NonNull ImageButton removeHistoryEntryButton) {
    this.rootView = rootView;
    this.attachmentIndicator = attachmentIndicator;
    this.checkField = checkField;
    this.copyToClipboardButton = copyToClipboardButton;
    this.fieldName = fieldName;
    this.fieldText = fieldText;
    this.guideline8 = guideline8;
    this.recordShowCardEyeButton = recordShowCardEyeButton;
    this.removeHistoryEntryButton = removeHistoryEntryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the row's root gets no container LayoutParams until the
   * caller adds it somewhere.
   */
  @NonNull
  public static RecordShowCardFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams here. It must be non-null when attachToParent is true,
   * since the row is then added to it directly.
   */
  @NonNull
  public static RecordShowCardFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_show_card_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a row view already inflated elsewhere. rootView must be a ConstraintLayout and
   * each child must have its declared type, or a ClassCastException is thrown instead of the
   * missing-view one.
   */
  @NonNull
  public static RecordShowCardFieldBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.attachmentIndicator;
      ImageView attachmentIndicator = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIndicator == null) {
        break missingId;
      }

      id = R.id.checkField;
      CheckBox checkField = ViewBindings.findChildViewById(rootView, id);
      if (checkField == null) {
        break missingId;
      }

      id = R.id.copyToClipboardButton;
      ImageButton copyToClipboardButton = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboardButton == null) {
        break missingId;
      }

      id = R.id.fieldName;
      TextView fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }

      id = R.id.fieldText;
      TextView fieldText = ViewBindings.findChildViewById(rootView, id);
      if (fieldText == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      // Two CheckBox ids are resolved, checkField and this one. The id, not the type, decides
      // which field each view lands in.
      id = R.id.recordShowCardEyeButton;
      CheckBox recordShowCardEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (recordShowCardEyeButton == null) {
        break missingId;
      }

      id = R.id.removeHistoryEntryButton;
      ImageButton removeHistoryEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (removeHistoryEntryButton == null) {
        break missingId;
      }

      return new RecordShowCardFieldBinding((ConstraintLayout) rootView, attachmentIndicator,
          checkField, copyToClipboardButton, fieldName, fieldText, guideline8,
          recordShowCardEyeButton, removeHistoryEntryButton);
    }
    // Example: a row layout without removeHistoryEntryButton passes the first seven lookups, then
    // leaves with id set to R.id.removeHistoryEntryButton, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
