/*
 * View binding for the bare_recycler layout, whose root is the RecyclerView itself. Because of
 * that, rootView and bareRecycler hold the same object, and bind only checks for null and casts.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dortezo.oleg.passwordoid.R;

public final class BareRecyclerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView bareRecycler;

  private BareRecyclerBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView bareRecycler) {
    this.rootView = rootView;
    this.bareRecycler = bareRecycler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BareRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BareRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bare_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BareRecyclerBinding bind(@NonNull View rootView) {
    // This null check is the only validation, since there are no children to look up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a RecyclerView.
    RecyclerView bareRecycler = (RecyclerView) rootView;

    return new BareRecyclerBinding((RecyclerView) rootView, bareRecycler);
  }
}
