/*
 * Binds the article reader layout: a scroll view, the title, source, time and topic text views,
 * the top image, and the same video, web view and whitespace views that the URL layout uses.
 * inflate builds R.layout.fragment_article_reader and hands the root to bind. bind resolves all
 * ten children in a fixed order and returns a binding only if every one is present; otherwise it
 * throws an exception naming the first missing id. Because the root is cast, the layout's
 * top-level view must be a RelativeLayout.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;
import co.garvolio.squid.views.AspectRatioImageView;
import co.garvolio.squid.views.VideoEnabledWebView;

/**
 * Each public field is final and assigned once from bind's results, so a caller can use any of
 * them without a null check.
 */
public final class FragmentArticleReaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView articleReaderScrollview;

  @NonNull
  public final TextView articleReaderSource;

  @NonNull
  public final TextView articleReaderTime;

  @NonNull
  public final TextView articleReaderTitle;

  @NonNull
  public final AspectRatioImageView articleReaderTopImage;

  @NonNull
  public final TextView articleReaderTopic;

  @NonNull
  public final RelativeLayout nonVideoLayout;

  @NonNull
  public final RelativeLayout videoLayout;

  @NonNull
  public final VideoEnabledWebView webView;

  @NonNull
  public final View whitespace;

  /**
   * The constructor is private and only stores references; all validation happens in bind before
   * it is called.
   */
  private FragmentArticleReaderBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView articleReaderScrollview,
      @NonNull TextView articleReaderSource, @NonNull TextView articleReaderTime,
      @NonNull TextView articleReaderTitle, @NonNull AspectRatioImageView articleReaderTopImage,
      @NonNull TextView articleReaderTopic, @NonNull RelativeLayout nonVideoLayout,
      @NonNull RelativeLayout videoLayout, @NonNull VideoEnabledWebView webView,
      @NonNull View whitespace) {
    this.rootView = rootView;
    this.articleReaderScrollview = articleReaderScrollview;
    this.articleReaderSource = articleReaderSource;
    this.articleReaderTime = articleReaderTime;
    this.articleReaderTitle = articleReaderTitle;
    this.articleReaderTopImage = articleReaderTopImage;
    this.articleReaderTopic = articleReaderTopic;
    this.nonVideoLayout = nonVideoLayout;
    this.videoLayout = videoLayout;
    this.webView = webView;
    this.whitespace = whitespace;
  }

  /**
   * Returns the root that bind was given, typed as the RelativeLayout it was cast to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleReaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When a parent is given, it only supplies layout params, and
    // attaching happens below if requested.
    View root = inflater.inflate(R.layout.fragment_article_reader, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleReaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup jumps past the return to the throw, carrying the current id. For example,
    // if the scroll view and the source and time text views are found but article_reader_title is
    // missing, id holds R.id.article_reader_title.
    missingId: {
      id = R.id.article_reader_scrollview;
      NestedScrollView articleReaderScrollview = ViewBindings.findChildViewById(rootView, id);
      if (articleReaderScrollview == null) {
        break missingId;
      }

      id = R.id.article_reader_source;
      TextView articleReaderSource = ViewBindings.findChildViewById(rootView, id);
      if (articleReaderSource == null) {
        break missingId;
      }

      id = R.id.article_reader_time;
      TextView articleReaderTime = ViewBindings.findChildViewById(rootView, id);
      if (articleReaderTime == null) {
        break missingId;
      }

      id = R.id.article_reader_title;
      TextView articleReaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleReaderTitle == null) {
        break missingId;
      }

      id = R.id.article_reader_top_image;
      AspectRatioImageView articleReaderTopImage = ViewBindings.findChildViewById(rootView, id);
      if (articleReaderTopImage == null) {
        break missingId;
      }

      id = R.id.article_reader_topic;
      TextView articleReaderTopic = ViewBindings.findChildViewById(rootView, id);
      if (articleReaderTopic == null) {
        break missingId;
      }

      // The four lookups from here on use the same ids that the URL reader layout resolves, so
      // both layouts need these views for bind to succeed.
      id = R.id.nonVideoLayout;
      RelativeLayout nonVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (nonVideoLayout == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      RelativeLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      VideoEnabledWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.whitespace;
      View whitespace = ViewBindings.findChildViewById(rootView, id);
      if (whitespace == null) {
        break missingId;
      }

      // Reached only after all ten lookups return non-null views. The cast throws a
      // ClassCastException if the root is not a RelativeLayout.
      return new FragmentArticleReaderBinding((RelativeLayout) rootView, articleReaderScrollview,
          articleReaderSource, articleReaderTime, articleReaderTitle, articleReaderTopImage,
          articleReaderTopic, nonVideoLayout, videoLayout, webView, whitespace);
    }
    // Looks up the readable resource name of the failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
