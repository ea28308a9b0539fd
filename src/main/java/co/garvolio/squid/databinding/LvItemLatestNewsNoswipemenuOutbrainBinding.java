/*
 * Binds the swipe-menu-free latest-news row inflated from
 * lv_item_latest_news_noswipemenu_outbrain. This adds an OBFrameLayout root, disclosure and logo
 * images and the rl_ad layout to the placeholder layout's aspect-ratio image, three text views and
 * highlight view. inflate creates the row and bind resolves every child in one ordered pass,
 * throwing on the first absent id. The root doubles as the recommendation container, so that field
 * and getRoot share one object. Every field is non-null once bind returns.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;
import co.garvolio.squid.views.AspectRatioImageView;

import com.fentario.OBSDK.Viewability.OBFrameLayout;

public final class LvItemLatestNewsNoswipemenuOutbrainBinding implements ViewBinding {
  /**
   * Also stored as outbrainRecContainer; both refer to the same root view.
   */
  @NonNull
  private final OBFrameLayout rootView;

  @NonNull
  public final AspectRatioImageView feedItemImage;

  @NonNull
  public final TextView feedItemSource;

  @NonNull
  public final TextView feedItemTitle;

  @NonNull
  public final TextView feedItemTopic;

  /**
   * Set from the root itself in bind rather than found among children, so it is never a descendant
   * of rootView.
   */
  @NonNull
  public final OBFrameLayout outbrainRecContainer;

  @NonNull
  public final ImageView outbrainRecDisclosureImageView;

  @NonNull
  public final ImageView outbrainRecLogoImageView;

  /**
   * Declared as plain View, so the lookup accepts whatever view class the layout puts under
   * placeholder_highlight.
   */
  @NonNull
  public final View placeholderHighlight;

  @NonNull
  public final RelativeLayout rlAd;

  private LvItemLatestNewsNoswipemenuOutbrainBinding(@NonNull OBFrameLayout rootView,
      @NonNull AspectRatioImageView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic,
      @NonNull OBFrameLayout outbrainRecContainer,
      @NonNull ImageView outbrainRecDisclosureImageView, @NonNull ImageView outbrainRecLogoImageView,
      @NonNull View placeholderHighlight, @NonNull RelativeLayout rlAd) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
    this.outbrainRecContainer = outbrainRecContainer;
    this.outbrainRecDisclosureImageView = outbrainRecDisclosureImageView;
    this.outbrainRecLogoImageView = outbrainRecLogoImageView;
    this.placeholderHighlight = placeholderHighlight;
    this.rlAd = rlAd;
  }

  @Override
  @NonNull
  public OBFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemLatestNewsNoswipemenuOutbrainBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the row without a parent, so no container-derived layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemLatestNewsNoswipemenuOutbrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is the row root, which bind casts to
    // OBFrameLayout; parent only supplies layout params.
    View root = inflater.inflate(R.layout.lv_item_latest_news_noswipemenu_outbrain, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemLatestNewsNoswipemenuOutbrainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Order: image, source, title, topic, disclosure, logo, placeholder, rl_ad, with the container
    // taken in between. If only the logo and rl_ad were absent, the message would name the logo
    // view, since it is checked first.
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

      // No lookup and no id update: findChildViewById searches below the root only, so the
      // container is the root cast directly. A root of another type throws ClassCastException
      // here, before the remaining children are checked.
      OBFrameLayout outbrainRecContainer = (OBFrameLayout) rootView;

      id = R.id.outbrain_rec_disclosure_image_view;
      ImageView outbrainRecDisclosureImageView = ViewBindings.findChildViewById(rootView, id);
      if (outbrainRecDisclosureImageView == null) {
        break missingId;
      }

      id = R.id.outbrain_rec_logo_image_view;
      ImageView outbrainRecLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (outbrainRecLogoImageView == null) {
        break missingId;
      }

      id = R.id.placeholder_highlight;
      View placeholderHighlight = ViewBindings.findChildViewById(rootView, id);
      if (placeholderHighlight == null) {
        break missingId;
      }

      id = R.id.rl_ad;
      RelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as outbrainRecContainer.
      return new LvItemLatestNewsNoswipemenuOutbrainBinding((OBFrameLayout) rootView,
          feedItemImage, feedItemSource, feedItemTitle, feedItemTopic, outbrainRecContainer,
          outbrainRecDisclosureImageView, outbrainRecLogoImageView, placeholderHighlight, rlAd);
    }
    // A root that is not a ViewGroup makes every lookup return null, so the name reported is
    // feed_item_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
