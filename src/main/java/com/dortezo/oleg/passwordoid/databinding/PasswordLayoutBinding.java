/*
 * Holds typed references to the check box and text field of password_layout, plus the root under a
 * second name. inflate builds the layout and passes the root to bind, which throws a
 * NullPointerException naming the first missing id.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class PasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox passwordCheckBox;

  @NonNull
  public final EditText passwordEditText;

  /**
   * The same object as the root, because bind assigns it from the root view by a cast.
   */
  @NonNull
  public final ConstraintLayout passwordLayout;

  private PasswordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox passwordCheckBox, @NonNull EditText passwordEditText,
      @NonNull ConstraintLayout passwordLayout) {
    this.rootView = rootView;
    this.passwordCheckBox = passwordCheckBox;
    this.passwordEditText = passwordEditText;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; the view is added to parent below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // passwordCheckBox is searched for first, so when both views are missing the message names
    // passwordCheckBox.
    missingId: {
      id = R.id.passwordCheckBox;
      CheckBox passwordCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (passwordCheckBox == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      // The root is not searched for by id but cast directly. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the constructor runs.
      ConstraintLayout passwordLayout = (ConstraintLayout) rootView;

      return new PasswordLayoutBinding((ConstraintLayout) rootView, passwordCheckBox,
          passwordEditText, passwordLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
