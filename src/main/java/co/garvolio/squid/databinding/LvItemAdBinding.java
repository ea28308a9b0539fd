/*
 * Holds the inflated lv_item_ad tree, whose CardView root is also the only exposed child. inflate
 * builds the tree and bind wraps it without any id lookups.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import co.garvolio.squid.R;

public final class LvItemAdBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView adCardView;

  private LvItemAdBinding(@NonNull CardView rootView, @NonNull CardView adCardView) {
    this.rootView = rootView;
    this.adCardView = adCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lv_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemAdBinding bind(@NonNull View rootView) {
    // No children are searched for, so a null root is the only failure checked before the casts.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adCardView is the root itself, not a descendant, so both fields refer to the same CardView.
    // A root of any other type throws ClassCastException.
    CardView adCardView = (CardView) rootView;

    return new LvItemAdBinding((CardView) rootView, adCardView);
  }
}
