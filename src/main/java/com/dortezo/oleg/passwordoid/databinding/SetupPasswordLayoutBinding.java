/*
 * Binds the password setup screen, a ScrollView root holding a note, two guidelines and two copies
 * of the same included password layout. inflate builds the tree, and bind looks up each child by
 * id, turning both included views into separate PasswordLayoutBinding objects. The first missing
 * child ends the lookups with a NullPointerException naming its id.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class SetupPasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView criticallyImportantNote;

  /**
   * enterPassword and reenterPassword share a type, but each binds a different included root view
   * found under its own id.
   */
  @NonNull
  public final PasswordLayoutBinding enterPassword;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final PasswordLayoutBinding reenterPassword;

  private SetupPasswordLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView criticallyImportantNote, @NonNull PasswordLayoutBinding enterPassword,
      @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull PasswordLayoutBinding reenterPassword) {
    this.rootView = rootView;
    this.criticallyImportantNote = criticallyImportantNote;
    this.enterPassword = enterPassword;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.reenterPassword = reenterPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams during inflation. With attachToParent true it must be
   * non-null, because the view is then added to it here.
   */
  @NonNull
  public static SetupPasswordLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_password_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPasswordLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.criticallyImportantNote;
      TextView criticallyImportantNote = ViewBindings.findChildViewById(rootView, id);
      if (criticallyImportantNote == null) {
        break missingId;
      }

      id = R.id.enterPassword;
      View enterPassword = ViewBindings.findChildViewById(rootView, id);
      if (enterPassword == null) {
        break missingId;
      }
      // The nested bind runs right after the presence check. A failure inside it propagates before
      // guideline4 and the later views are looked up.
      PasswordLayoutBinding binding_enterPassword = PasswordLayoutBinding.bind(enterPassword);

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      // The id is reenter_password in snake_case, while the field is reenterPassword.
      id = R.id.reenter_password;
      View reenterPassword = ViewBindings.findChildViewById(rootView, id);
      if (reenterPassword == null) {
        break missingId;
      }
      PasswordLayoutBinding binding_reenterPassword = PasswordLayoutBinding.bind(reenterPassword);

      return new SetupPasswordLayoutBinding((ScrollView) rootView, criticallyImportantNote,
          binding_enterPassword, guideline4, guideline5, binding_reenterPassword);
    }
    // Example: if the layout has enterPassword but not reenter_password, the nested bind of
    // enterPassword has already run when id is set to R.id.reenter_password, and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
