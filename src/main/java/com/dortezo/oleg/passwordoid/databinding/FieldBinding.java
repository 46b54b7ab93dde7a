/*
 * Wraps the views of the field layout in one object, with a typed field for each view. bind finds
 * each required view under a given root and fails with a NullPointerException naming the first one
 * that is missing; the inflate methods create the layout and hand its root to bind. The root
 * itself also serves as recordFieldLayout, so that view is taken by casting the root rather than
 * by a lookup.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class FieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText fieldEditText;

  @NonNull
  public final AutoCompleteTextView fieldNameTextView;

  @NonNull
  public final CheckBox recordCardEyeButton;

  @NonNull
  public final ConstraintLayout recordFieldLayout;

  @NonNull
  public final Button removeFieldButton;

  private FieldBinding(@NonNull ConstraintLayout rootView, @NonNull EditText fieldEditText,
      @NonNull AutoCompleteTextView fieldNameTextView, @NonNull CheckBox recordCardEyeButton,
      @NonNull ConstraintLayout recordFieldLayout, @NonNull Button removeFieldButton) {
    this.rootView = rootView;
    this.fieldEditText = fieldEditText;
    this.fieldNameTextView = fieldNameTextView;
    this.recordCardEyeButton = recordCardEyeButton;
    this.recordFieldLayout = recordFieldLayout;
    this.removeFieldButton = removeFieldButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other inflate overload, parent only supplies layout params here. Attaching happens
    // below and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order decides which id the error reports. If fieldEditText and removeFieldButton are
    // both missing, id still holds fieldEditText's id at the break, so that name is the one
    // reported.
    missingId: {
      id = R.id.fieldEditText;
      EditText fieldEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldEditText == null) {
        break missingId;
      }

      id = R.id.fieldNameTextView;
      AutoCompleteTextView fieldNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameTextView == null) {
        break missingId;
      }

      id = R.id.recordCardEyeButton;
      CheckBox recordCardEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (recordCardEyeButton == null) {
        break missingId;
      }

      // Taken by cast rather than lookup because the root is the view in this role; a root that is
      // not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout recordFieldLayout = (ConstraintLayout) rootView;

      id = R.id.removeFieldButton;
      Button removeFieldButton = ViewBindings.findChildViewById(rootView, id);
      if (removeFieldButton == null) {
        break missingId;
      }

      return new FieldBinding((ConstraintLayout) rootView, fieldEditText, fieldNameTextView,
          recordCardEyeButton, recordFieldLayout, removeFieldButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
