/*
 * Gives typed access to the eight required views of the generate_password layout, all found below
 * a ConstraintLayout root. The inflate methods build the layout and pass its root to bind, while
 * bind on its own can wrap a root that was inflated elsewhere. bind checks each view for null in a
 * fixed order and builds the instance only when all eight are found. Otherwise it throws a
 * NullPointerException naming the first missing id, so every field of a returned instance is
 * non-null.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

/**
 * Unlike the field and password layouts, no field here refers to the root view itself; the root is
 * reachable only through getRoot.
 */
public final class GeneratePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox generatePasswordEyeButton;

  @NonNull
  public final CheckBox includeSpecialCharsCheckBox;

  @NonNull
  public final TextView lengthCaption;

  @NonNull
  public final TextView passwordCaption;

  @NonNull
  public final TextView passwordLengthIndicator;

  @NonNull
  public final SeekBar passwordLengthSeekBar;

  @NonNull
  public final EditText showPasswordEditText;

  @NonNull
  public final TextView textView;

  /**
   * Private, so bind is the only way to get an instance and its null checks cannot be skipped.
   */
  private GeneratePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox generatePasswordEyeButton, @NonNull CheckBox includeSpecialCharsCheckBox,
      @NonNull TextView lengthCaption, @NonNull TextView passwordCaption,
      @NonNull TextView passwordLengthIndicator, @NonNull SeekBar passwordLengthSeekBar,
      @NonNull EditText showPasswordEditText, @NonNull TextView textView) {
    this.rootView = rootView;
    this.generatePasswordEyeButton = generatePasswordEyeButton;
    this.includeSpecialCharsCheckBox = includeSpecialCharsCheckBox;
    this.lengthCaption = lengthCaption;
    this.passwordCaption = passwordCaption;
    this.passwordLengthIndicator = passwordLengthIndicator;
    this.passwordLengthSeekBar = passwordLengthSeekBar;
    this.showPasswordEditText = showPasswordEditText;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeneratePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeneratePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted, so the view is added by the addView
    // call below. If attachToParent is true and parent is null, that call fails.
    View root = inflater.inflate(R.layout.generate_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeneratePasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is written before its lookup. For example, if passwordCaption is missing, id holds
    // R.id.passwordCaption at the break, and later lookups such as passwordLengthSeekBar never
    // run.
    missingId: {
      id = R.id.generatePasswordEyeButton;
      CheckBox generatePasswordEyeButton = ViewBindings.findChildViewById(rootView, id);
      if (generatePasswordEyeButton == null) {
        break missingId;
      }

      id = R.id.includeSpecialCharsCheckBox;
      CheckBox includeSpecialCharsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (includeSpecialCharsCheckBox == null) {
        break missingId;
      }

      id = R.id.lengthCaption;
      TextView lengthCaption = ViewBindings.findChildViewById(rootView, id);
      if (lengthCaption == null) {
        break missingId;
      }

      id = R.id.passwordCaption;
      TextView passwordCaption = ViewBindings.findChildViewById(rootView, id);
      if (passwordCaption == null) {
        break missingId;
      }

      id = R.id.passwordLengthIndicator;
      TextView passwordLengthIndicator = ViewBindings.findChildViewById(rootView, id);
      if (passwordLengthIndicator == null) {
        break missingId;
      }

      id = R.id.passwordLengthSeekBar;
      SeekBar passwordLengthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (passwordLengthSeekBar == null) {
        break missingId;
      }

      id = R.id.showPasswordEditText;
      EditText showPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (showPasswordEditText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all the lookups. A root of another
      // type therefore passes every null check and then fails with ClassCastException.
      return new GeneratePasswordBinding((ConstraintLayout) rootView, generatePasswordEyeButton,
          includeSpecialCharsCheckBox, lengthCaption, passwordCaption, passwordLengthIndicator,
          passwordLengthSeekBar, showPasswordEditText, textView);
    }
    // getResourceName gives the full name of the failed id for use in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
