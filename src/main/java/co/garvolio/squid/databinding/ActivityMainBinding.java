/*
 * View binding for the activity_main layout. bind looks up four required children by ID under a
 * RelativeLayout root and exposes them as public final fields. Both inflate overloads end in bind,
 * so a layout missing any of those IDs fails at inflation with a NullPointerException that names
 * the missing resource.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;
import co.garvolio.squid.views.PopupOverlay;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout linearBottombar;

  @NonNull
  public final BottomNavigationView nav;

  @NonNull
  public final PopupOverlay popup;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull LinearLayout linearBottombar, @NonNull BottomNavigationView nav,
      @NonNull PopupOverlay popup) {
    this.rootView = rootView;
    this.container = container;
    this.linearBottombar = linearBottombar;
    this.nav = nav;
    this.popup = popup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent must be non-null when it is
    // true. When it is false, parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id holds the first missing view. For
    // example, if container and linear_bottombar exist but nav does not, the message names nav and
    // popup is never searched for.
    missingId: {
      id = R.id.container;
      // The view that is found is cast to the local's type, so a view with this ID but of another
      // class throws ClassCastException.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.linear_bottombar;
      LinearLayout linearBottombar = ViewBindings.findChildViewById(rootView, id);
      if (linearBottombar == null) {
        break missingId;
      }

      id = R.id.nav;
      BottomNavigationView nav = ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      id = R.id.popup;
      PopupOverlay popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, container, linearBottombar, nav,
          popup);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
