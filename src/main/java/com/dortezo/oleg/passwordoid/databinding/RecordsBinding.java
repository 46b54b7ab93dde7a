/*
 * Binds the records list screen, a ConstraintLayout root with a floating action button, the
 * records RecyclerView and an empty-list text. inflate builds the tree, and bind resolves the
 * three children in order or throws a NullPointerException naming the first one missing.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dortezo.oleg.passwordoid.R;

public final class RecordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView records;

  /**
   * Resolved from the snake_case id records_empty_text, so the field name and the resource id
   * differ in form.
   */
  @NonNull
  public final TextView recordsEmptyText;

  private RecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView records,
      @NonNull TextView recordsEmptyText) {
    this.rootView = rootView;
    this.fab = fab;
    this.records = records;
    this.recordsEmptyText = recordsEmptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so parent only supplies LayoutParams. With attachToParent true the
   * view is added here, which needs a non-null parent.
   */
  @NonNull
  public static RecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.records;
      RecyclerView records = ViewBindings.findChildViewById(rootView, id);
      if (records == null) {
        break missingId;
      }

      id = R.id.records_empty_text;
      TextView recordsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (recordsEmptyText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a
      // ConstraintLayout but has all children present fails here with ClassCastException.
      return new RecordsBinding((ConstraintLayout) rootView, fab, records, recordsEmptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
