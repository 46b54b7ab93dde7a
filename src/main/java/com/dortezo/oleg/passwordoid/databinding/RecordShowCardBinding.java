/*
 * Binds the record_show_card layout, a ScrollView root with several required children and an
 * included banner layout. inflate builds the tree and calls bind, which looks up every required
 * child in a fixed order. The included view is handed to AdBannerBinding.bind, so its field holds
 * a nested binding rather than a raw view. A missing child ends the lookups with a
 * NullPointerException that names its id.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

public final class RecordShowCardBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final View adSeparator;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ImageView recordIconShowCard;

  /**
   * A nested binding for the included banner layout, not a View. Its own views are reached through
   * this object rather than by separate fields here.
   */
  @NonNull
  public final AdBannerBinding recordListAdView;

  @NonNull
  public final TextView recordShowCardName;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final CheckBox showHidePasswordCheckBox;

  @NonNull
  public final RecyclerView showRecordCardRecyclerView;

  private RecordShowCardBinding(@NonNull ScrollView rootView, @NonNull View adSeparator,
      @NonNull TextView messageText, @NonNull ImageView recordIconShowCard,
      @NonNull AdBannerBinding recordListAdView, @NonNull TextView recordShowCardName,
      @NonNull ImageView shareImageView, @NonNull CheckBox showHidePasswordCheckBox,
      @NonNull RecyclerView showRecordCardRecyclerView) {
    this.rootView = rootView;
    this.adSeparator = adSeparator;
    this.messageText = messageText;
    this.recordIconShowCard = recordIconShowCard;
    this.recordListAdView = recordListAdView;
    this.recordShowCardName = recordShowCardName;
    this.shareImageView = shareImageView;
    this.showHidePasswordCheckBox = showHidePasswordCheckBox;
    this.showRecordCardRecyclerView = showRecordCardRecyclerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordShowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams during inflation. With attachToParent true the view is
   * added here, so parent must then be non-null.
   */
  @NonNull
  public static RecordShowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.record_show_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. The cast happens only after all lookups succeed, so a wrong
   * root type with every child present gives ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  public static RecordShowCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.adSeparator;
      View adSeparator = ViewBindings.findChildViewById(rootView, id);
      if (adSeparator == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.recordIconShowCard;
      ImageView recordIconShowCard = ViewBindings.findChildViewById(rootView, id);
      if (recordIconShowCard == null) {
        break missingId;
      }

      id = R.id.recordListAdView;
      // Looked up as a plain View and checked for presence first; the nested bind below runs only
      // once it is found.
      View recordListAdView = ViewBindings.findChildViewById(rootView, id);
      if (recordListAdView == null) {
        break missingId;
      }
      // Any exception thrown inside AdBannerBinding.bind propagates from here and skips the
      // remaining lookups.
      AdBannerBinding binding_recordListAdView = AdBannerBinding.bind(recordListAdView);

      id = R.id.recordShowCardName;
      TextView recordShowCardName = ViewBindings.findChildViewById(rootView, id);
      if (recordShowCardName == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.showHidePasswordCheckBox;
      CheckBox showHidePasswordCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showHidePasswordCheckBox == null) {
        break missingId;
      }

      id = R.id.showRecordCardRecyclerView;
      RecyclerView showRecordCardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (showRecordCardRecyclerView == null) {
        break missingId;
      }

      return new RecordShowCardBinding((ScrollView) rootView, adSeparator, messageText,
          recordIconShowCard, binding_recordListAdView, recordShowCardName, shareImageView,
          showHidePasswordCheckBox, showRecordCardRecyclerView);
    }
    // Example: with adSeparator and messageText found but recordIconShowCard absent, id holds
    // R.id.recordIconShowCard when control leaves the block, and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
