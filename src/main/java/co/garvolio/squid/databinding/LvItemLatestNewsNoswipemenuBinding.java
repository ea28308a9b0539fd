/*
 * Binds the latest-news row without a swipe menu, inflated from lv_item_latest_news_noswipemenu.
 * Its RelativeLayout root holds an aspect-ratio image, three text views and a
 * placeholder_highlight view. inflate builds the row and passes the root to bind, which resolves
 * the five children by id and throws naming the first one it cannot find.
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
import co.garvolio.squid.views.AspectRatioImageView;

public final class LvItemLatestNewsNoswipemenuBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout so getRoot gives callers the layout type directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AspectRatioImageView feedItemImage;

  @NonNull
  public final TextView feedItemSource;

  @NonNull
  public final TextView feedItemTitle;

  @NonNull
  public final TextView feedItemTopic;

  /**
   * Typed as plain View, so any view class in the layout under placeholder_highlight satisfies the
   * lookup.
   */
  @NonNull
  public final View placeholderHighlight;

  private LvItemLatestNewsNoswipemenuBinding(@NonNull RelativeLayout rootView,
      @NonNull AspectRatioImageView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic,
      @NonNull View placeholderHighlight) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
    this.placeholderHighlight = placeholderHighlight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemLatestNewsNoswipemenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not turned into layout params until
    // the row is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemLatestNewsNoswipemenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned view is the row root; attaching here would return the
    // parent, and the cast in bind would then target the wrong view.
    View root = inflater.inflate(R.layout.lv_item_latest_news_noswipemenu, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemLatestNewsNoswipemenuBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run image, source, title, topic and then placeholder, stopping at the first null. If
    // the placeholder view is absent but the rest exist, the exception names
    // placeholder_highlight.
    missingId: {
      id = R.id.feed_item_image;
      AspectRatioImageView feedItemImage = ViewBindings.findChildViewById(rootView, id);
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

      // A root that is not a RelativeLayout throws ClassCastException even after all five children
      // were found.
      return new LvItemLatestNewsNoswipemenuBinding((RelativeLayout) rootView, feedItemImage,
          feedItemSource, feedItemTitle, feedItemTopic, placeholderHighlight);
    }
    // Converts the int id into its qualified resource name for the message; an id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
