/*
 * Wraps the inflated lv_item_appnext tree, whose root is the NativeAdView from
 * com.appnext.nativeads. It exposes that library's MediaView, three TextViews and a placeholder
 * highlight View. inflate builds the tree and passes it to bind. bind resolves the five children
 * by id in order and either returns a fully populated holder or throws naming the first missing
 * id.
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

public final class LvItemAppnextBinding implements ViewBinding {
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

  private LvItemAppnextBinding(@NonNull NativeAdView rootView, @NonNull MediaView feedItemImage,
      @NonNull TextView feedItemSource, @NonNull TextView feedItemTitle,
      @NonNull TextView feedItemTopic, @NonNull View placeholderHighlight) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
    this.placeholderHighlight = placeholderHighlight;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemAppnextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemAppnextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the NativeAdView root is returned. The add below
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.lv_item_appnext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemAppnextBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, source, title, topic, placeholder_highlight. Because id is
    // overwritten before each one, a layout missing both source and topic reports
    // feed_item_source, the earlier of the two.
    missingId: {
      id = R.id.feed_item_image;
      // The MediaView type here is the com.appnext.nativeads one, so the view under
      // feed_item_image must be of that class.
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

      // The root must be the com.appnext.nativeads NativeAdView for this cast to succeed.
      return new LvItemAppnextBinding((NativeAdView) rootView, feedItemImage, feedItemSource,
          feedItemTitle, feedItemTopic, placeholderHighlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
