/*
 * Binds the lv_item_topic layout and exposes its checkbox, two plain View fields, a
 * RelativeLayout, a LinearLayout and two name text views. Each inflate overload routes into bind,
 * which looks up the seven required children in a fixed order and builds the holder once all are
 * found, or throws on the first one that is missing. The root is taken by casting the given view
 * to RelativeLayout.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class LvItemTopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox itemTopicCheckbox;

  /**
   * Typed only as View, so any widget carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View itemTopicLeftColor;

  @NonNull
  public final View itemTopicMidGreyLine;

  @NonNull
  public final RelativeLayout itemTopicRlMain;

  @NonNull
  public final LinearLayout itemTopicRlSub;

  @NonNull
  public final TextView itemTopicSubTvName;

  @NonNull
  public final TextView itemTopicTvName;

  private LvItemTopicBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox itemTopicCheckbox, @NonNull View itemTopicLeftColor,
      @NonNull View itemTopicMidGreyLine, @NonNull RelativeLayout itemTopicRlMain,
      @NonNull LinearLayout itemTopicRlSub, @NonNull TextView itemTopicSubTvName,
      @NonNull TextView itemTopicTvName) {
    this.rootView = rootView;
    this.itemTopicCheckbox = itemTopicCheckbox;
    this.itemTopicLeftColor = itemTopicLeftColor;
    this.itemTopicMidGreyLine = itemTopicMidGreyLine;
    this.itemTopicRlMain = itemTopicRlMain;
    this.itemTopicRlSub = itemTopicRlSub;
    this.itemTopicSubTvName = itemTopicSubTvName;
    this.itemTopicTvName = itemTopicTvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here. The view joins parent only through
    // the explicit addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.lv_item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemTopicBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup id is set to the identifier being searched for, so a break leaves it
    // pointing at the first child not found.
    missingId: {
      id = R.id.item_topic_checkbox;
      CheckBox itemTopicCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicCheckbox == null) {
        break missingId;
      }

      id = R.id.item_topic_left_color;
      View itemTopicLeftColor = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicLeftColor == null) {
        break missingId;
      }

      id = R.id.item_topic_mid_grey_line;
      View itemTopicMidGreyLine = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicMidGreyLine == null) {
        break missingId;
      }

      // Despite the Rl in both names, item_topic_rl_main is expected as a RelativeLayout while
      // item_topic_rl_sub below is expected as a LinearLayout.
      id = R.id.item_topic_rl_main;
      RelativeLayout itemTopicRlMain = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicRlMain == null) {
        break missingId;
      }

      id = R.id.item_topic_rl_sub;
      LinearLayout itemTopicRlSub = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicRlSub == null) {
        break missingId;
      }

      id = R.id.item_topic_sub_tv_name;
      TextView itemTopicSubTvName = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicSubTvName == null) {
        break missingId;
      }

      id = R.id.item_topic_tv_name;
      TextView itemTopicTvName = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicTvName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails on this cast with ClassCastException, after all
      // seven lookups have succeeded.
      return new LvItemTopicBinding((RelativeLayout) rootView, itemTopicCheckbox,
          itemTopicLeftColor, itemTopicMidGreyLine, itemTopicRlMain, itemTopicRlSub,
          itemTopicSubTvName, itemTopicTvName);
    }
    // For example, a layout lacking item_topic_mid_grey_line gets past the checkbox and
    // left-colour checks, breaks on the third, and the message names that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
