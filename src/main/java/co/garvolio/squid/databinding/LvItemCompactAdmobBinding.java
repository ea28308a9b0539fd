/*
 * Wraps the compact native-ad list row, whose root is a NativeAdView, and holds typed references
 * to its media view, three text views and the rl_ad layout. Either inflate method builds the row
 * from lv_item_compact_admob and passes the root to bind. bind looks up each child once and throws
 * if any is absent, so callers read these fields instead of searching the tree again.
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

public final class LvItemCompactAdmobBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it typed as NativeAdView rather than as a
   * plain View.
   */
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
  public final RelativeLayout rlAd;

  private LvItemCompactAdmobBinding(@NonNull NativeAdView rootView,
      @NonNull MediaView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic,
      @NonNull RelativeLayout rlAd) {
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
  public static LvItemCompactAdmobBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, so rows going into a list
    // should use the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemCompactAdmobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, passing parent only so layout params are built from it.
    // Attaching is done by hand below because inflating with attach set returns the parent, and
    // bind needs the row root.
    View root = inflater.inflate(R.layout.lv_item_compact_admob, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemCompactAdmobBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The block either returns a binding or breaks out to the exception below. Lookups run in
    // field order and stop at the first miss, so only one id is named: if both feed_item_title and
    // rl_ad are absent, the message names feed_item_title.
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
      RelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      // Even when every child is found, a root that is not a NativeAdView throws
      // ClassCastException here.
      return new LvItemCompactAdmobBinding((NativeAdView) rootView, feedItemImage, feedItemSource,
          feedItemTitle, feedItemTopic, rlAd);
    }
    // getResourceName gives the package-qualified name, one ending in id/rl_ad for example, and
    // throws itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
