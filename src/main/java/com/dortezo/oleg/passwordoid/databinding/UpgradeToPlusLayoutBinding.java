/*
 * Gives typed access to the views of the upgrade-to-plus layout so callers need no repeated ID
 * lookups. Both inflate overloads build the layout's view tree and pass it to bind, which resolves
 * each required child by ID and creates the binding only when all nine are found. getRoot then
 * returns the top-level ConstraintLayout that bind received.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

/**
 * Every field is final and set once by the private constructor, which is reached only through
 * bind, so a binding never exists with a missing view.
 */
public final class UpgradeToPlusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView base;

  @NonNull
  public final TextView plus;

  @NonNull
  public final TextView restorePlusInfoTextView;

  @NonNull
  public final ScrollView scrollView4;

  @NonNull
  public final TextView showAdsBase;

  @NonNull
  public final TextView showAdsPlus;

  @NonNull
  public final TableRow showAdsTableRow;

  @NonNull
  public final Button upgradeToPlusButton;

  @NonNull
  public final TableLayout upgradeToPlusTable;

  /**
   * Takes views that bind has already checked for null and stores them without further checks.
   */
  private UpgradeToPlusLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView base,
      @NonNull TextView plus, @NonNull TextView restorePlusInfoTextView,
      @NonNull ScrollView scrollView4, @NonNull TextView showAdsBase,
      @NonNull TextView showAdsPlus, @NonNull TableRow showAdsTableRow,
      @NonNull Button upgradeToPlusButton, @NonNull TableLayout upgradeToPlusTable) {
    this.rootView = rootView;
    this.base = base;
    this.plus = plus;
    this.restorePlusInfoTextView = restorePlusInfoTextView;
    this.scrollView4 = scrollView4;
    this.showAdsBase = showAdsBase;
    this.showAdsPlus = showAdsPlus;
    this.showAdsTableRow = showAdsTableRow;
    this.upgradeToPlusButton = upgradeToPlusButton;
    this.upgradeToPlusTable = upgradeToPlusTable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeToPlusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new view tree is not attached anywhere and the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpgradeToPlusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching is requested, so a given parent only
    // supplies layout parameters; attaching is then done by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.upgrade_to_plus_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpgradeToPlusLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts with its ID.
    int id;
    // A break from this labeled block skips the return and lands on the throw, with id still
    // holding the ID of the lookup that failed.
    missingId: {
      id = R.id.base;
      TextView base = ViewBindings.findChildViewById(rootView, id);
      if (base == null) {
        break missingId;
      }

      id = R.id.plus;
      TextView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.restorePlusInfoTextView;
      TextView restorePlusInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (restorePlusInfoTextView == null) {
        break missingId;
      }

      id = R.id.scrollView4;
      ScrollView scrollView4 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView4 == null) {
        break missingId;
      }

      id = R.id.showAdsBase;
      TextView showAdsBase = ViewBindings.findChildViewById(rootView, id);
      if (showAdsBase == null) {
        break missingId;
      }

      id = R.id.showAdsPlus;
      TextView showAdsPlus = ViewBindings.findChildViewById(rootView, id);
      if (showAdsPlus == null) {
        break missingId;
      }

      id = R.id.showAdsTableRow;
      TableRow showAdsTableRow = ViewBindings.findChildViewById(rootView, id);
      if (showAdsTableRow == null) {
        break missingId;
      }

      id = R.id.upgradeToPlusButton;
      Button upgradeToPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToPlusButton == null) {
        break missingId;
      }

      id = R.id.upgradeToPlusTable;
      TableLayout upgradeToPlusTable = ViewBindings.findChildViewById(rootView, id);
      if (upgradeToPlusTable == null) {
        break missingId;
      }

      // Assumes the root view is a ConstraintLayout; a root of any other type fails this cast with
      // a ClassCastException.
      return new UpgradeToPlusLayoutBinding((ConstraintLayout) rootView, base, plus,
          restorePlusInfoTextView, scrollView4, showAdsBase, showAdsPlus, showAdsTableRow,
          upgradeToPlusButton, upgradeToPlusTable);
    }
    // Turns the numeric ID into its resource name for the message; for example, if the plus view
    // is absent, id still equals R.id.plus and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
