/*
 * Wraps the item_switch layout, whose root view is a SwitchCompat; the same switch is reachable
 * both through getRoot() and as itemSwitch.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import co.garvolio.squid.R;

public final class ItemSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  /**
   * Alias of the root, assigned from the same cast in bind, not found by ID.
   */
  @NonNull
  public final SwitchCompat itemSwitch;

  private ItemSwitchBinding(@NonNull SwitchCompat rootView, @NonNull SwitchCompat itemSwitch) {
    this.rootView = rootView;
    this.itemSwitch = itemSwitch;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so the root comes back; when attachToParent is true, the
    // root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwitchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root of another type; the null check above matters because
    // casting null would not fail.
    SwitchCompat itemSwitch = (SwitchCompat) rootView;

    return new ItemSwitchBinding((SwitchCompat) rootView, itemSwitch);
  }
}
