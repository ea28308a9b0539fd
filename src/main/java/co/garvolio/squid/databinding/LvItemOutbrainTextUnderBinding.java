/*
 * Wraps the lv_item_outbrain_text_under layout so callers get typed references to its image, three
 * text views, two image views and the rlAd row without repeated lookups. Callers either hand an
 * existing view to bind or let inflate build the hierarchy first, and both routes end in bind,
 * which resolves every required child and then builds the holder. The root must be an
 * OBFrameLayout, and it is stored both as the private root and as outbrainRecContainer, so those
 * two fields hold the same object. If any required id is absent, bind throws instead of returning
 * a partial holder.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;
import co.garvolio.squid.views.AspectRatioImageView;

import com.fentario.OBSDK.Viewability.OBFrameLayout;

public final class LvItemOutbrainTextUnderBinding implements ViewBinding {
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

  @NonNull
  public final OBFrameLayout outbrainRecContainer;

  @NonNull
  public final ImageView outbrainRecDisclosureImageView;

  @NonNull
  public final ImageView outbrainRecLogoImageView;

  @NonNull
  public final LinearLayout rlAd;

  private LvItemOutbrainTextUnderBinding(@NonNull OBFrameLayout rootView,
      @NonNull AspectRatioImageView feedItemImage, @NonNull TextView feedItemSource,
      @NonNull TextView feedItemTitle, @NonNull TextView feedItemTopic,
      @NonNull OBFrameLayout outbrainRecContainer,
      @NonNull ImageView outbrainRecDisclosureImageView,
      @NonNull ImageView outbrainRecLogoImageView, @NonNull LinearLayout rlAd) {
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
  public static LvItemOutbrainTextUnderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemOutbrainTextUnderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params that suit
    // parent without adding the view. The view is added on the next line only on request, and that
    // step needs a non-null parent.
    View root = inflater.inflate(R.layout.lv_item_outbrain_text_under, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemOutbrainTextUnderBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, when a lookup returns null and control breaks
    // out of this labelled block, id still holds the identifier that was missing.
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

      // The container is the root itself, cast rather than searched for. A root of any other type
      // fails here with ClassCastException, not with the missing-view error below.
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
      LinearLayout rlAd = ViewBindings.findChildViewById(rootView, id);
      if (rlAd == null) {
        break missingId;
      }

      return new LvItemOutbrainTextUnderBinding((OBFrameLayout) rootView, feedItemImage,
          feedItemSource, feedItemTitle, feedItemTopic, outbrainRecContainer,
          outbrainRecDisclosureImageView, outbrainRecLogoImageView, rlAd);
    }
    // Reached only through a break. For example, if feed_item_title is absent, id still equals
    // R.id.feed_item_title, and getResourceName turns it into a full resource name for the
    // message. Checks run in the order above, so only the first absent view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
