/*
 * Binds the views of the record layout, whose root is a CardView rather than a ConstraintLayout,
 * so getRoot and the root field use that type. inflate creates the layout and hands its root to
 * bind. bind looks up the four required child views in order and throws a NullPointerException
 * naming the first missing id; if all four are found, it passes them with the root to the private
 * constructor.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class RecordBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A ConstraintLayout found by id inside the card; it is a different object from the root.
   */
  @NonNull
  public final ConstraintLayout listItem;

  @NonNull
  public final ImageView recordAttachment;

  @NonNull
  public final ImageView recordIcon;

  @NonNull
  public final TextView recordItemTextView;

  /**
   * The card root itself under a second name; bind sets it by casting the root view.
   */
  @NonNull
  public final CardView recordsListCardView;

  private RecordBinding(@NonNull CardView rootView, @NonNull ConstraintLayout listItem,
      @NonNull ImageView recordAttachment, @NonNull ImageView recordIcon,
      @NonNull TextView recordItemTextView, @NonNull CardView recordsListCardView) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.recordAttachment = recordAttachment;
    this.recordIcon = recordIcon;
    this.recordItemTextView = recordItemTextView;
    this.recordsListCardView = recordsListCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.listItem;
      ConstraintLayout listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.recordAttachment;
      ImageView recordAttachment = ViewBindings.findChildViewById(rootView, id);
      if (recordAttachment == null) {
        break missingId;
      }

      id = R.id.recordIcon;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.recordItemTextView;
      TextView recordItemTextView = ViewBindings.findChildViewById(rootView, id);
      if (recordItemTextView == null) {
        break missingId;
      }

      // Taken by cast rather than lookup. A root that is not a CardView throws ClassCastException
      // here, after all four child lookups have already passed.
      CardView recordsListCardView = (CardView) rootView;

      return new RecordBinding((CardView) rootView, listItem, recordAttachment, recordIcon,
          recordItemTextView, recordsListCardView);
    }
    // Reached only through a break out of the block, with id holding the id of the view that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
