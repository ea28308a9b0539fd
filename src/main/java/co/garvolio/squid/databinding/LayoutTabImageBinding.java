/*
 * Wraps the inflated layout_tab_image tree: a RelativeLayout root holding a single icon ImageView.
 * The inflate overloads build the tree and pass it to bind. bind looks up the icon by id and
 * either returns the holder or throws naming the missing id.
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

public final class LayoutTabImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tablayoutTabIvIcon;

  private LayoutTabImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tablayoutTabIvIcon) {
    this.rootView = rootView;
    this.tablayoutTabIvIcon = tablayoutTabIvIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so that the call returns the layout root itself. The optional
    // add below then attaches it, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabImageBinding bind(@NonNull View rootView) {
    int id;
    // Only one child is required, so a break always means tablayout_tab_iv_icon was not found
    // under rootView.
    missingId: {
      id = R.id.tablayout_tab_iv_icon;
      ImageView tablayoutTabIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutTabIvIcon == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; a different root type fails with ClassCastException.
      return new LayoutTabImageBinding((RelativeLayout) rootView, tablayoutTabIvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
