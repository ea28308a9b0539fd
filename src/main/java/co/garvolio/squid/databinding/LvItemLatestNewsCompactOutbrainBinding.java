/*
 * Binds the compact latest-news row inflated from lv_item_latest_news_compact_outbrain. Its root
 * is an OBFrameLayout that also serves as the recommendation container. The row holds a shaped
 * image, three text views, disclosure and logo images and the rl_ad layout. inflate creates the
 * row and bind resolves every child by id in one pass, throwing on the first absent one. The
 * container field and the root are always the same object.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.fentario.OBSDK.Viewability.OBFrameLayout;

public final class LvItemLatestNewsCompactOutbrainBinding implements ViewBinding {
  /**
   * Also exposed as outbrainRecContainer; getRoot and that field return the same view.
   */
  @NonNull
  private final OBFrameLayout rootView;

  @NonNull
  public final ShapeableImageView feedItemImage;

  @NonNull
  public final TextView feedItemSource;

  @NonNull
  public final TextView feedItemTitle;

  @NonNull
  public final TextView feedItemTopic;

  /**
   * Assigned from the root itself in bind, not from a child lookup, so it never differs from
   * getRoot.
   */
  @NonNull
  public final OBFrameLayout outbrainRecContainer;

  @NonNull
  public final ImageView outbrainRecDisclosureImageView;

  @NonNull
  public final ImageView outbrainRecLogoImageView;

  @NonNull
  public final RelativeLayout rlAd;

  private LvItemLatestNewsCompactOutbrainBinding(@NonNull OBFrameLayout rootView,
      @NonNull ShapeableImageView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic,
      @NonNull OBFrameLayout outbrainRecContainer,
      @NonNull ImageView outbrainRecDisclosureImageView, @NonNull ImageView outbrainRecLogoImageView,
      @NonNull RelativeLayout rlAd) {
    this.rootView = rootView;
    this.feedItemImage = feedItemImage;
    this.feedItemSource = feedItemSource;
    this.feedItemTitle = feedItemTitle;
    this.feedItemTopic = feedItemTopic;
    this.outbrainRecContainer = outbrainRecContainer;
    this.outbrainRecDisclosureImageView = outbrainRecDisclosureImageView;
    this.outbrainRecLogoImageView = outbrainRecLogoImageView;
    this.rlAd = rlAd;
  }

  @Override
  @NonNull
  public OBFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemLatestNewsCompactOutbrainBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the row unparented and without container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemLatestNewsCompactOutbrainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the row root, which bind casts to OBFrameLayout.
    // Attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.lv_item_latest_news_compact_outbrain, parent, false);
    // A null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemLatestNewsCompactOutbrainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are checked in order: image, source, title, topic, disclosure, logo, rl_ad. The
    // first null breaks out, and id then names that view in the exception.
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

      // Taken from the root by cast, with no id lookup: findChildViewById searches only the root's
      // descendants and would not find the root. id is left unchanged, and a wrong root type
      // throws ClassCastException rather than a missing-view error.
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

      id = R.id.rl_ad;
      RelativeLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      // rootView and outbrainRecContainer are passed as the same object.
      return new LvItemLatestNewsCompactOutbrainBinding((OBFrameLayout) rootView, feedItemImage,
          feedItemSource, feedItemTitle, feedItemTopic, outbrainRecContainer,
          outbrainRecDisclosureImageView, outbrainRecLogoImageView, rlAd);
    }
    // If rootView is not a ViewGroup, every lookup returns null and the name reported here is
    // feed_item_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
