/*
 * Wraps the inflated lv_item_appnext_text_under tree, rooted in the com.appnext.nativeads
 * NativeAdView. It exposes a MediaView and three TextViews for source, title and topic. inflate
 * produces the tree and delegates to bind. bind resolves the four children by id in a fixed order
 * and throws on the first one missing.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAdView;

public final class LvItemAppnextTextUnderBinding implements ViewBinding {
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

  private LvItemAppnextTextUnderBinding(@NonNull NativeAdView rootView,
      @NonNull MediaView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemAppnextTextUnderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemAppnextTextUnderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the NativeAdView root is returned. The optional
    // add afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.lv_item_appnext_text_under, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemAppnextTextUnderBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it identifies the missing child. If
    // feed_item_image is absent, no later lookup runs and the message names feed_item_image.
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

      // The root must be the com.appnext.nativeads NativeAdView; any other type throws
      // ClassCastException.
      return new LvItemAppnextTextUnderBinding((NativeAdView) rootView, feedItemImage,
          feedItemSource, feedItemTitle, feedItemTopic);
    }
    // The message text comes from the resource name of the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
