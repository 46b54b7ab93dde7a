/*
 * Binds the record edit page layout to typed view references. inflate builds the view tree from
 * R.layout.record_edit_page and hands its root to bind. bind looks up each required child by id in
 * a fixed order and passes them all to the private constructor. The resulting object only holds
 * references, and its fields never change after construction. The first child that cannot be found
 * stops the lookups and ends in a NullPointerException naming that id, so a binding is either
 * complete or not created at all.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

/**
 * Holds one final reference per required view plus the root. The constructor is private, so
 * instances come only from bind, called directly or through inflate.
 */
public final class RecordEditPageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. recordEditPageLayout refers to this same object,
   * because bind passes the cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adRecordFrameLayout;

  @NonNull
  public final View advertSeparator;

  @NonNull
  public final TextView attachFileCaption;

  @NonNull
  public final ImageView attachFileImageView;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final Button buttonAddField;

  @NonNull
  public final Button buttonGeneratePassword;

  @NonNull
  public final TextView createdOn;

  @NonNull
  public final RecyclerView fieldsRecyclerView;

  @NonNull
  public final TextView lastModified;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final ConstraintLayout recordCardConstraintLayout;

  @NonNull
  public final ImageView recordEditPageIcon;

  @NonNull
  public final ConstraintLayout recordEditPageLayout;

  @NonNull
  public final EditText recordItemEditText;

  private RecordEditPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adRecordFrameLayout, @NonNull View advertSeparator,
      @NonNull TextView attachFileCaption, @NonNull ImageView attachFileImageView,
      @NonNull RecyclerView attachmentsRecyclerView, @NonNull Button buttonAddField,
      @NonNull Button buttonGeneratePassword, @NonNull TextView createdOn,
      @NonNull RecyclerView fieldsRecyclerView, @NonNull TextView lastModified,
      @NonNull NestedScrollView nestedScroll,
      @NonNull ConstraintLayout recordCardConstraintLayout, @NonNull ImageView recordEditPageIcon,
      @NonNull ConstraintLayout recordEditPageLayout, @NonNull EditText recordItemEditText) {
    this.rootView = rootView;
    this.adRecordFrameLayout = adRecordFrameLayout;
    this.advertSeparator = advertSeparator;
    this.attachFileCaption = attachFileCaption;
    this.attachFileImageView = attachFileImageView;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.buttonAddField = buttonAddField;
    this.buttonGeneratePassword = buttonGeneratePassword;
    this.createdOn = createdOn;
    this.fieldsRecyclerView = fieldsRecyclerView;
    this.lastModified = lastModified;
    this.nestedScroll = nestedScroll;
    this.recordCardConstraintLayout = recordCardConstraintLayout;
    this.recordEditPageIcon = recordEditPageIcon;
    this.recordEditPageLayout = recordEditPageLayout;
    this.recordItemEditText = recordItemEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no LayoutParams from a container until the
   * caller adds it to one.
   */
  @NonNull
  public static RecordEditPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so parent only supplies LayoutParams. When
   * attachToParent is true the view is added here instead, which needs a non-null parent.
   */
  @NonNull
  public static RecordEditPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_edit_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere. rootView must be a ConstraintLayout, and each found
   * child must match its declared type; otherwise a ClassCastException is thrown instead of the
   * missing-view one.
   */
  @NonNull
  public static RecordEditPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the descendants of rootView, so the root
      // itself is never found this way.
      id = R.id.adRecordFrameLayout;
      FrameLayout adRecordFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adRecordFrameLayout == null) {
        break missingId;
      }

      id = R.id.advertSeparator;
      View advertSeparator = ViewBindings.findChildViewById(rootView, id);
      if (advertSeparator == null) {
        break missingId;
      }

      id = R.id.attachFileCaption;
      TextView attachFileCaption = ViewBindings.findChildViewById(rootView, id);
      if (attachFileCaption == null) {
        break missingId;
      }

      id = R.id.attachFileImageView;
      ImageView attachFileImageView = ViewBindings.findChildViewById(rootView, id);
      if (attachFileImageView == null) {
        break missingId;
      }

      id = R.id.attachmentsRecyclerView;
      RecyclerView attachmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.buttonAddField;
      Button buttonAddField = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddField == null) {
        break missingId;
      }

      id = R.id.buttonGeneratePassword;
      Button buttonGeneratePassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonGeneratePassword == null) {
        break missingId;
      }

      id = R.id.createdOn;
      TextView createdOn = ViewBindings.findChildViewById(rootView, id);
      if (createdOn == null) {
        break missingId;
      }

      id = R.id.fieldsRecyclerView;
      RecyclerView fieldsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (fieldsRecyclerView == null) {
        break missingId;
      }

      id = R.id.lastModified;
      TextView lastModified = ViewBindings.findChildViewById(rootView, id);
      if (lastModified == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.recordCardConstraintLayout;
      ConstraintLayout recordCardConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordCardConstraintLayout == null) {
        break missingId;
      }

      id = R.id.recordEditPageIcon;
      ImageView recordEditPageIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordEditPageIcon == null) {
        break missingId;
      }

      // The page layout is the root view itself, taken by cast rather than lookup, so it can never
      // send control to the missing-view path.
      ConstraintLayout recordEditPageLayout = (ConstraintLayout) rootView;

      id = R.id.recordItemEditText;
      EditText recordItemEditText = ViewBindings.findChildViewById(rootView, id);
      if (recordItemEditText == null) {
        break missingId;
      }

      // Reached only after all fourteen child lookups succeed, so no constructor argument is ever
      // null.
      return new RecordEditPageBinding((ConstraintLayout) rootView, adRecordFrameLayout,
          advertSeparator, attachFileCaption, attachFileImageView, attachmentsRecyclerView,
          buttonAddField, buttonGeneratePassword, createdOn, fieldsRecyclerView, lastModified,
          nestedScroll, recordCardConstraintLayout, recordEditPageIcon, recordEditPageLayout,
          recordItemEditText);
    }
    // Example: if every view up to buttonAddField exists but buttonGeneratePassword does not, id
    // still holds R.id.buttonGeneratePassword here, and the message ends with that resource name
    // in package:id/buttonGeneratePassword form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
