/*
 * View binding for the about_this_app layout. inflate builds the layout, and bind looks up each
 * required child by id. bind returns a holder with typed references or throws NullPointerException
 * naming the first missing id. The root view must be a ConstraintLayout.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class AboutThisAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutTextView;

  @NonNull
  public final Button buttonShare;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ScrollView scrollView2;

  private AboutThisAppBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aboutTextView,
      @NonNull Button buttonShare, @NonNull ConstraintLayout cl,
      @NonNull ScrollView scrollView2) {
    this.rootView = rootView;
    this.aboutTextView = aboutTextView;
    this.buttonShare = buttonShare;
    this.cl = cl;
    this.scrollView2 = scrollView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutThisAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutThisAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, then added by hand when requested, so bind receives the layout's
    // own root rather than the parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.about_this_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutThisAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding the missing view's
    // id for the error message below.
    missingId: {
      id = R.id.about_text_view;
      TextView aboutTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutTextView == null) {
        break missingId;
      }

      id = R.id.button_share;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new AboutThisAppBinding((ConstraintLayout) rootView, aboutTextView, buttonShare, cl,
          scrollView2);
    }
    // Turns the numeric id into its resource name, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
