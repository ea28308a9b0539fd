/*
 * Binds the compact list row inflated from lv_item_compact_strossle, a RelativeLayout holding a
 * shaped image and three text views. inflate creates the row and hands the root to bind, which
 * finds the four children by id and builds the binding only when all are present. Unlike the
 * native-ad row there is no rl_ad child and no ad-view root.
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

import com.google.android.material.imageview.ShapeableImageView;

public final class LvItemCompactStrossleBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as RelativeLayout, so callers can use layout-specific methods
   * without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView feedItemImage;

  @NonNull
  public final TextView feedItemSource;

  @NonNull
  public final TextView feedItemTitle;

  @NonNull
  public final TextView feedItemTopic;

  private LvItemCompactStrossleBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeableImageView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemCompactStrossleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no layout params from a parent here, so size attributes on the layout's root
    // may not take effect until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemCompactStrossleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the row itself and not the parent; parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.lv_item_compact_strossle, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemCompactStrossleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id first, so on a break id names the view that failed. If rootView is not a
    // ViewGroup, every child lookup returns null, and the message names feed_item_image.
    missingId: {
      id = R.id.feed_item_image;
      ShapeableImageView feedItemImage = ViewBindings.findChildViewById(rootView, id);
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

      // A root of another layout type throws ClassCastException here rather than the missing-view
      // error.
      return new LvItemCompactStrossleBinding((RelativeLayout) rootView, feedItemImage,
          feedItemSource, feedItemTitle, feedItemTopic);
    }
    // The exception carries the qualified resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
