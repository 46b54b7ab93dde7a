/*
 * View binding for the attach_file_line layout, whose root ConstraintLayout doubles as
 * attachFileLayout. bind looks up the name text view and the remove icon. It throws
 * NullPointerException naming the first one not found.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class AttachFileLineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout attachFileLayout;

  @NonNull
  public final TextView attachmentNameTextView;

  @NonNull
  public final ImageView removeAttachmentImageView;

  private AttachFileLineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout attachFileLayout, @NonNull TextView attachmentNameTextView,
      @NonNull ImageView removeAttachmentImageView) {
    this.rootView = rootView;
    this.attachFileLayout = attachFileLayout;
    this.attachmentNameTextView = attachmentNameTextView;
    this.removeAttachmentImageView = removeAttachmentImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachFileLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachFileLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.attach_file_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachFileLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    ConstraintLayout attachFileLayout = (ConstraintLayout) rootView;

    int id;
    // id is assigned before each search, so breaking out leaves it set to the view that was not
    // found.
    missingId: {
      id = R.id.attachmentNameTextView;
      TextView attachmentNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentNameTextView == null) {
        break missingId;
      }

      id = R.id.removeAttachmentImageView;
      ImageView removeAttachmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (removeAttachmentImageView == null) {
        break missingId;
      }

      // rootView and attachFileLayout are the same object, passed twice under the two names.
      return new AttachFileLineBinding((ConstraintLayout) rootView, attachFileLayout,
          attachmentNameTextView, removeAttachmentImageView);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
