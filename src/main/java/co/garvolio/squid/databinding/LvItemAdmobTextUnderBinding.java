/*
 * Wraps the inflated lv_item_admob_text_under tree, whose root is a Google Mobile Ads
 * NativeAdView. It exposes a MediaView, three TextViews and a LinearLayout container named rlAd.
 * inflate builds the tree, and bind finds the five children by id in order. bind returns the
 * holder only when all are found, otherwise it throws naming the first gap.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class LvItemAdmobTextUnderBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final MediaView feedItemImage;

  @NonNull
  public final TextView feedItemSource;

  @NonNull
  public final TextView feedItemTitle;

  @NonNull
  public final TextView feedItemTopic;

  @NonNull
  public final LinearLayout rlAd;

  private LvItemAdmobTextUnderBinding(@NonNull NativeAdView rootView,
      @NonNull MediaView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic,
      @NonNull LinearLayout rlAd) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
    this.rlAd = rlAd;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemAdmobTextUnderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemAdmobTextUnderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root instead of the parent. Attaching afterwards
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lv_item_admob_text_under, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemAdmobTextUnderBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the child that failed. For
    // example, a layout lacking only rl_ad passes the four earlier lookups and reports rl_ad.
    missingId: {
      id = R.id.feed_item_image;
      MediaView feedItemImage = ViewBindings.findChildViewById(rootView, id);
      if (feedItemImage == null) {
        break missingId;
      }

      id = R.id.feed_item_source;
      TextView feedItemSource = ViewBindings.findChildViewById(rootView, id);
      if (feedItemSource == null) {
        break missingId;
      }

      id = R.id.feed_item_title;
      TextView feedItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedItemTitle == null) {
        break missingId;
      }

      id = R.id.feed_item_topic;
      TextView feedItemTopic = ViewBindings.findChildViewById(rootView, id);
      if (feedItemTopic == null) {
        break missingId;
      }

      id = R.id.rl_ad;
      // Despite its name, rl_ad is bound as a LinearLayout here; a view of another type under that
      // id throws ClassCastException on assignment.
      LinearLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      // The root must be a NativeAdView for this cast to succeed.
      return new LvItemAdmobTextUnderBinding((NativeAdView) rootView, feedItemImage, feedItemSource,
          feedItemTitle, feedItemTopic, rlAd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
