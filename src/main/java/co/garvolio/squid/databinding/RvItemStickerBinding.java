/*
 * Holds the RelativeLayout root of rv_item_sticker and its single image view. inflate builds the
 * tree and passes it to bind, which requires rv_item_sticker_iv under the root before creating the
 * holder.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class RvItemStickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView rvItemStickerIv;

  private RvItemStickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView rvItemStickerIv) {
    this.rootView = rootView;
    this.rvItemStickerIv = rvItemStickerIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RvItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RvItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rv_item_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RvItemStickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required child, this is the only id that can reach the error path below.
      id = R.id.rv_item_sticker_iv;
      ImageView rvItemStickerIv = ViewBindings.findChildViewById(rootView, id);
      if (rvItemStickerIv == null) {
        break missingId;
      }

      // The root is cast, so any view that is not a RelativeLayout fails here with
      // ClassCastException.
      return new RvItemStickerBinding((RelativeLayout) rootView, rvItemStickerIv);
    }
    // Reached only when rv_item_sticker_iv is absent. The message then carries that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
