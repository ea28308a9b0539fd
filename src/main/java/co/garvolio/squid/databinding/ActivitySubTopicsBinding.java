/*
 * View binding for the activity_sub_topics layout: a LinearLayout root that holds a required
 * toolbar and a topics RecyclerView, both found by ID in bind. If either one is absent, bind
 * throws a NullPointerException naming the missing resource, so inflate fails for any layout
 * variant that lacks one of them.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class ActivitySubTopicsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView topicsRecyclerView;

  private ActivitySubTopicsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView topicsRecyclerView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.topicsRecyclerView = topicsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view itself when asked, so the returned root is the
    // layout's own LinearLayout and not parent.
    View root = inflater.inflate(R.layout.activity_sub_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubTopicsBinding bind(@NonNull View rootView) {
    int id;
    // The toolbar is looked up first, so if both views are missing only the toolbar is named in
    // the error.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topics_recycler_view;
      RecyclerView topicsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topicsRecyclerView == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new ActivitySubTopicsBinding((LinearLayout) rootView, toolbar, topicsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
