/*
 * Binds the small tab icon layout, a RelativeLayout root with one ImageView. inflate builds
 * R.layout.layout_tab_icon, and bind either returns a binding holding that image view or throws an
 * exception naming its id if the view is absent.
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

/**
 * Only bind creates instances, so tablayoutTabIvIcon is always non-null.
 */
public final class LayoutTabIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tablayoutTabIvIcon;

  private LayoutTabIconBinding(@NonNull RelativeLayout rootView,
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
  public static LayoutTabIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the root itself is returned. When requested, attaching is done
    // explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabIconBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // With a single lookup, a break here always means the icon view was not found, and id is
    // R.id.tablayout_tab_iv_icon.
    missingId: {
      id = R.id.tablayout_tab_iv_icon;
      ImageView tablayoutTabIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutTabIvIcon == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new LayoutTabIconBinding((RelativeLayout) rootView, tablayoutTabIvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
