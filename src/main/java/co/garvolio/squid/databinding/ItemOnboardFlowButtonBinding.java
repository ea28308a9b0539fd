/*
 * Wraps the item_onboard_flow_button layout, whose root is a single CheckedTextView returned by
 * getRoot(). inflate builds the view, and bind only checks it for null and casts it.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.garvolio.squid.R;

public final class ItemOnboardFlowButtonBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private ItemOnboardFlowButtonBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardFlowButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardFlowButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating; when it is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_onboard_flow_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardFlowButtonBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check, the binding would hold a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CheckedTextView.
    return new ItemOnboardFlowButtonBinding((CheckedTextView) rootView);
  }
}
