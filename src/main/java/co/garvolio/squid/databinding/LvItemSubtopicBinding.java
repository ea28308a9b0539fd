/*
 * Binds the lv_item_subtopic layout, exposing its two flag image views, the checkbox, the sub-row
 * LinearLayout, two name text views and two nested RelativeLayouts as final fields. inflate
 * creates the view tree and passes it to bind. bind checks the eight required children one after
 * another, in a fixed order, and creates the holder only after all of them are found. The root
 * must itself be a RelativeLayout. It is kept private and returned by getRoot, and it is never
 * looked up by id.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class LvItemSubtopicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSubtopicFlag;

  @NonNull
  public final ImageView itemSubtopicFlagbg;

  @NonNull
  public final CheckBox itemTopicCheckbox;

  @NonNull
  public final LinearLayout itemTopicLlSub;

  @NonNull
  public final TextView itemTopicSubTvName;

  @NonNull
  public final TextView itemTopicTvName;

  @NonNull
  public final RelativeLayout subtopicFlFlag;

  @NonNull
  public final RelativeLayout subtopicMain;

  private LvItemSubtopicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSubtopicFlag, @NonNull ImageView itemSubtopicFlagbg,
      @NonNull CheckBox itemTopicCheckbox, @NonNull LinearLayout itemTopicLlSub,
      @NonNull TextView itemTopicSubTvName, @NonNull TextView itemTopicTvName,
      @NonNull RelativeLayout subtopicFlFlag, @NonNull RelativeLayout subtopicMain) {
    this.rootView = rootView;
    this.itemSubtopicFlag = itemSubtopicFlag;
    this.itemSubtopicFlagbg = itemSubtopicFlagbg;
    this.itemTopicCheckbox = itemTopicCheckbox;
    this.itemTopicLlSub = itemTopicLlSub;
    this.itemTopicSubTvName = itemTopicSubTvName;
    this.itemTopicTvName = itemTopicTvName;
    this.subtopicFlFlag = subtopicFlFlag;
    this.subtopicMain = subtopicMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LvItemSubtopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LvItemSubtopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater only uses parent for layout params. Attaching is
    // left to the explicit addView below, which runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.lv_item_subtopic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LvItemSubtopicBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block works as a single exit for failures. Any null lookup breaks out with id
    // still set to the identifier that failed, and the code after the block reports it.
    missingId: {
      id = R.id.item_subtopic_flag;
      ImageView itemSubtopicFlag = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtopicFlag == null) {
        break missingId;
      }

      id = R.id.item_subtopic_flagbg;
      ImageView itemSubtopicFlagbg = ViewBindings.findChildViewById(rootView, id);
      if (itemSubtopicFlagbg == null) {
        break missingId;
      }

      id = R.id.item_topic_checkbox;
      CheckBox itemTopicCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicCheckbox == null) {
        break missingId;
      }

      id = R.id.item_topic_ll_sub;
      LinearLayout itemTopicLlSub = ViewBindings.findChildViewById(rootView, id);
      if (itemTopicLlSub == null) {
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

      // subtopicFlFlag and subtopicMain are both RelativeLayouts like the root, but they are
      // separate children found by their own ids. Only the cast below refers to the root.
      id = R.id.subtopic_fl_flag;
      RelativeLayout subtopicFlFlag = ViewBindings.findChildViewById(rootView, id);
      if (subtopicFlFlag == null) {
        break missingId;
      }

      id = R.id.subtopic_main;
      RelativeLayout subtopicMain = ViewBindings.findChildViewById(rootView, id);
      if (subtopicMain == null) {
        break missingId;
      }

      // Runs only when every lookup above returned non-null, so each field the constructor sets is
      // non-null, as its annotations require.
      return new LvItemSubtopicBinding((RelativeLayout) rootView, itemSubtopicFlag,
          itemSubtopicFlagbg, itemTopicCheckbox, itemTopicLlSub, itemTopicSubTvName,
          itemTopicTvName, subtopicFlFlag, subtopicMain);
    }
    // For example, if item_topic_checkbox is missing, the two flag checks pass, the third breaks,
    // and getResourceName expands R.id.item_topic_checkbox into the full name used in the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
