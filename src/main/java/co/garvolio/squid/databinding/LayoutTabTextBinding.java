/*
 * Wraps the inflated layout_tab_text tree: a RelativeLayout root holding one TextView for the tab
 * label. inflate creates the tree and hands it to bind. bind finds the TextView by id, so callers
 * can use either entry point and get the same holder.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class LayoutTabTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tablayoutTabTvText;

  private LayoutTabTextBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tablayoutTabTvText) {
    this.rootView = rootView;
    this.tablayoutTabTvText = tablayoutTabTvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root while still letting a non-null
    // parent supply layout params. attaching afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_tab_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabTextBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, reaching the code after this block means tablayout_tab_tv_text is
    // absent. getResourceName turns the int id into its readable resource name for the message.
    missingId: {
      id = R.id.tablayout_tab_tv_text;
      TextView tablayoutTabTvText = ViewBindings.findChildViewById(rootView, id);
      if (tablayoutTabTvText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new LayoutTabTextBinding((RelativeLayout) rootView, tablayoutTabTvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
