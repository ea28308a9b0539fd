/*
 * Wraps the item_appnext_suggested layout, whose root is itself an AppnextDesignedNativeAdView.
 * The binding exposes that root both under a public field and through getRoot(); inflate hands the
 * new view to bind, which checks and casts it.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.garvolio.squid.R;

import com.appnext.nativeads.designed_native_ads.views.AppnextDesignedNativeAdView;

public final class ItemAppnextSuggestedBinding implements ViewBinding {
  @NonNull
  private final AppnextDesignedNativeAdView rootView;

  /**
   * Same object as rootView, not a child: bind assigns the one cast root to both.
   */
  @NonNull
  public final AppnextDesignedNativeAdView designedNativeAds;

  private ItemAppnextSuggestedBinding(@NonNull AppnextDesignedNativeAdView rootView,
      @NonNull AppnextDesignedNativeAdView designedNativeAds) {
    this.rootView = rootView;
    this.designedNativeAds = designedNativeAds;
  }

  @Override
  @NonNull
  public AppnextDesignedNativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppnextSuggestedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppnextSuggestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the root; attaching, when requested, is done
    // afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_appnext_suggested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppnextSuggestedBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below silently, so it is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is some other view type; no lookup by ID is done
    // because the wanted view is the root.
    AppnextDesignedNativeAdView designedNativeAds = (AppnextDesignedNativeAdView) rootView;

    return new ItemAppnextSuggestedBinding((AppnextDesignedNativeAdView) rootView,
        designedNativeAds);
  }
}
