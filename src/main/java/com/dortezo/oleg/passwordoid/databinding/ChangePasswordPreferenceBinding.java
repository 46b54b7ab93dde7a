/*
 * View binding for the change_password_preference layout, which holds three included password
 * sub-layouts. bind finds each one by id and wraps it in its own PasswordLayoutBinding. The result
 * gives typed access to the fields for the old password, the new password and its retyped copy. A
 * missing include makes bind throw NullPointerException naming that id.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class ChangePasswordPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PasswordLayoutBinding retypeNewPassword;

  @NonNull
  public final PasswordLayoutBinding typeNewPassword;

  @NonNull
  public final PasswordLayoutBinding typeOldPassword;

  private ChangePasswordPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordLayoutBinding retypeNewPassword,
      @NonNull PasswordLayoutBinding typeNewPassword,
      @NonNull PasswordLayoutBinding typeOldPassword) {
    this.rootView = rootView;
    this.retypeNewPassword = retypeNewPassword;
    this.typeNewPassword = typeNewPassword;
    this.typeOldPassword = typeOldPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.change_password_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordPreferenceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so a break reports exactly which include was missing.
    missingId: {
      id = R.id.retypeNewPassword;
      View retypeNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (retypeNewPassword == null) {
        break missingId;
      }
      // The nested bind runs right away and can throw for its own missing children before the
      // remaining includes here are checked.
      PasswordLayoutBinding binding_retypeNewPassword = PasswordLayoutBinding.bind(retypeNewPassword);

      id = R.id.typeNewPassword;
      View typeNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (typeNewPassword == null) {
        break missingId;
      }
      PasswordLayoutBinding binding_typeNewPassword = PasswordLayoutBinding.bind(typeNewPassword);

      id = R.id.typeOldPassword;
      View typeOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (typeOldPassword == null) {
        break missingId;
      }
      PasswordLayoutBinding binding_typeOldPassword = PasswordLayoutBinding.bind(typeOldPassword);

      // The arguments follow the constructor's order (retype, new, old), not the order of the
      // fields as used on screen.
      return new ChangePasswordPreferenceBinding((ConstraintLayout) rootView,
          binding_retypeNewPassword, binding_typeNewPassword, binding_typeOldPassword);
    }
    // The resource name of the id that was not found becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
