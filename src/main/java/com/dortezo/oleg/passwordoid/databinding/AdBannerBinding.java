/*
 * View binding for the ad_banner layout, whose root is itself the AdView. Because of that,
 * rootView and adBanner hold the same object and bind needs no child lookups.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.dortezo.oleg.passwordoid.R;

public final class AdBannerBinding implements ViewBinding {
  @NonNull
  private final AdView rootView;

  @NonNull
  public final AdView adBanner;

  private AdBannerBinding(@NonNull AdView rootView, @NonNull AdView adBanner) {
    this.rootView = rootView;
    this.adBanner = adBanner;
  }

  @Override
  @NonNull
  public AdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ad_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdBannerBinding bind(@NonNull View rootView) {
    // No child lookup follows, so this explicit check is the only place a null view is rejected.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The view must be an AdView; any other type throws ClassCastException.
    AdView adBanner = (AdView) rootView;

    return new AdBannerBinding((AdView) rootView, adBanner);
  }
}
