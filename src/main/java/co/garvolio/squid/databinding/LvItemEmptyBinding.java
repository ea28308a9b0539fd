/*
 * Wraps the empty list row inflated from lv_item_empty. Its root is a LinearLayout and no child
 * views are bound, so the binding carries only that root.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.garvolio.squid.R;

public final class LvItemEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LvItemEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the row itself; parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.lv_item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemEmptyBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast below and yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new LvItemEmptyBinding((LinearLayout) rootView);
  }
}
