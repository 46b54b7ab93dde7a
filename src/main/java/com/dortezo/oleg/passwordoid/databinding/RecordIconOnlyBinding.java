/*
 * Binds the record_icon_only layout, whose CardView root holds one required ImageView. inflate
 * builds the tree and passes its root to bind, which finds recordIcon or throws a
 * NullPointerException naming its id.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class RecordIconOnlyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView recordIcon;

  /**
   * Same object as the root returned by getRoot, since bind passes the cast root for both.
   */
  @NonNull
  public final CardView recordsListCardView;

  private RecordIconOnlyBinding(@NonNull CardView rootView, @NonNull ImageView recordIcon,
      @NonNull CardView recordsListCardView) {
    this.rootView = rootView;
    this.recordIcon = recordIcon;
    this.recordsListCardView = recordsListCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordIconOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for LayoutParams during inflation. It must be non-null when
   * attachToParent is true, because the view is then added to it here.
   */
  @NonNull
  public static RecordIconOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_icon_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordIconOnlyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.recordIcon;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing. If it is not a CardView, this cast throws
      // ClassCastException.
      CardView recordsListCardView = (CardView) rootView;

      return new RecordIconOnlyBinding((CardView) rootView, recordIcon, recordsListCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
