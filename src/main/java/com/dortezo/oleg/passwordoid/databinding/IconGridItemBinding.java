/*
 * Binds the single required image view of the icon_grid_item layout, which sits under a
 * ConstraintLayout root, to a typed field. inflate creates the layout and delegates to bind, which
 * throws a NullPointerException naming the id when the image view is absent.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class IconGridItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconGridItem;

  private IconGridItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconGridItem) {
    this.rootView = rootView;
    this.iconGridItem = iconGridItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconGridItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With only one lookup, the only id bind can ever report is iconGridItem's.
    missingId: {
      id = R.id.iconGridItem;
      ImageView iconGridItem = ViewBindings.findChildViewById(rootView, id);
      if (iconGridItem == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of another type throws
      // ClassCastException even when the image view is found.
      return new IconGridItemBinding((ConstraintLayout) rootView, iconGridItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
