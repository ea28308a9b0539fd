/*
 * Wraps the item_topic_switch layout: a LinearLayout root holding an ImageView and a
 * SwitchMaterial, both found by ID. inflate produces the view and hands it to bind. bind looks up
 * both children and only then builds the binding, so a missing child ends in an exception naming
 * its resource instead of leaving a null field.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemTopicSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemFlag;

  @NonNull
  public final SwitchMaterial itemSwitch;

  private ItemTopicSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemFlag,
      @NonNull SwitchMaterial itemSwitch) {
    this.rootView = rootView;
    this.itemFlag = itemFlag;
    this.itemSwitch = itemSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root comes back; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.item_topic_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // Each step writes its ID to id before searching. A break leaves id on the failed lookup and
    // falls through to the throw, while success returns inside the block.
    missingId: {
      id = R.id.item_flag;
      ImageView itemFlag = ViewBindings.findChildViewById(rootView, id);
      if (itemFlag == null) {
        break missingId;
      }

      // Checked after item_flag, so if both are missing, the message names item_flag.
      id = R.id.item_switch;
      SwitchMaterial itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      // The root is cast only here, after both children are found; a root that is not a
      // LinearLayout throws ClassCastException.
      return new ItemTopicSwitchBinding((LinearLayout) rootView, itemFlag, itemSwitch);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
