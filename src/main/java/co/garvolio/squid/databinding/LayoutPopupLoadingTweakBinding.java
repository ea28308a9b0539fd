/*
 * Wraps the inflated layout_popup_loading_tweak view tree. It holds the RelativeLayout root plus
 * the ImageView and ProgressBar found inside it. Both inflate overloads end in bind, which looks
 * up each required child by id and builds the holder only when every one is present.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;

public final class LayoutPopupLoadingTweakBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ProgressBar progressBar2;

  private LayoutPopupLoadingTweakBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLoading, @NonNull ProgressBar progressBar2) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.progressBar2 = progressBar2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupLoadingTweakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupLoadingTweakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes this call return the layout's own root rather than
    // the parent. A non-null parent still supplies matching layout params. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_popup_loading_tweak, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupLoadingTweakBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id currently being looked up, so a break names the first missing child.
    // For example, if iv_loading is found but progressBar2 is not, the exception names
    // progressBar2.
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutPopupLoadingTweakBinding((RelativeLayout) rootView, ivLoading, progressBar2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
