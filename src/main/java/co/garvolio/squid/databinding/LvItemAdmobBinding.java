/*
 * Wraps the inflated lv_item_admob tree, whose root is a Google Mobile Ads NativeAdView. It
 * exposes the ad's MediaView, three TextViews, a highlight placeholder View and a RelativeLayout
 * container. Both inflate overloads end in bind. bind resolves each child by id in a fixed order
 * and fails on the first one missing, so a successful holder always has every field set.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class LvItemAdmobBinding implements ViewBinding {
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
  public final View placeholderHighlight;

  @NonNull
  public final RelativeLayout rlAd;

  private LvItemAdmobBinding(@NonNull NativeAdView rootView, @NonNull MediaView feedItemImage,
      @NonNull TextView feedItemSource, @NonNull TextView feedItemTitle,
      @NonNull TextView feedItemTopic, @NonNull View placeholderHighlight,
      @NonNull RelativeLayout rlAd) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
    this.placeholderHighlight = placeholderHighlight;
    this.rlAd = rlAd;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemAdmobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the root NativeAdView is what comes back. The add below
    // attaches it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.lv_item_admob, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemAdmobBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order image, source, title, topic, placeholder_highlight, rl_ad, and each
    // updates id first. If both feed_item_title and feed_item_topic are absent, the break happens
    // at title, so the message names feed_item_title only.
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

      id = R.id.placeholder_highlight;
      View placeholderHighlight = ViewBindings.findChildViewById(rootView, id);
      if (placeholderHighlight == null) {
        break missingId;
      }

      // rl_ad must be a RelativeLayout in this layout; the assignment from the generic lookup
      // throws ClassCastException if it is another type.
      id = R.id.rl_ad;
      RelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a NativeAdView.
      return new LvItemAdmobBinding((NativeAdView) rootView, feedItemImage, feedItemSource,
          feedItemTitle, feedItemTopic, placeholderHighlight, rlAd);
    }
    // id still holds the id whose lookup failed, and getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
