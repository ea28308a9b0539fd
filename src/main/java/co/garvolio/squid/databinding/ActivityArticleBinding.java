/*
 * Collects the views of the article activity layout into one object, with a typed, non-null field
 * for each view. A caller gets an instance in one of two ways: inflate builds
 * R.layout.activity_article and passes its root to bind, or the caller calls bind directly on a
 * root that is already inflated. bind looks up each child by id in a fixed order. It either
 * returns a fully populated binding or throws an exception naming the first view it could not
 * find, so no field is null after construction succeeds.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;
import co.garvolio.squid.app.article.ArticleTabsPager;
import co.garvolio.squid.views.PopupOverlay;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * The constructor is private, so instances come only from bind, and every field has passed bind's
 * null check before it is stored.
 */
public final class ActivityArticleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout linearBottombar;

  @NonNull
  public final BottomNavigationView nav;

  @NonNull
  public final ArticleTabsPager pager;

  @NonNull
  public final ProgressBar pbInterstitial;

  @NonNull
  public final PopupOverlay popup;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout videoLayout;

  private ActivityArticleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout linearBottombar,
      @NonNull BottomNavigationView nav, @NonNull ArticleTabsPager pager,
      @NonNull ProgressBar pbInterstitial, @NonNull PopupOverlay popup,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout videoLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.linearBottombar = linearBottombar;
    this.nav = nav;
    this.pager = pager;
    this.pbInterstitial = pbInterstitial;
    this.popup = popup;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.videoLayout = videoLayout;
  }

  /**
   * Returns the same view that bind received, typed as RelativeLayout because bind cast it to that
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so inflate returns the layout's own root rather than the
    // parent. A non-null parent is still used to create matching layout params.
    View root = inflater.inflate(R.layout.activity_article, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArticleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break skips the return and leaves id holding the failed lookup. For example, if
    // appBarLayout and linear_bottombar are found but nav is not, id is R.id.nav when the throw
    // below runs.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      id = R.id.pager;
      ArticleTabsPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pbInterstitial;
      ProgressBar pbInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (pbInterstitial == null) {
        break missingId;
      }

      id = R.id.popup;
      PopupOverlay popup = ViewBindings.findChildViewById(rootView, id);
      if (popup == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws a ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityArticleBinding((RelativeLayout) rootView, appBarLayout, linearBottombar,
          nav, pager, pbInterstitial, popup, tabLayout, toolbar, videoLayout);
    }
    // Converts the numeric id to its resource name so the exception message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
