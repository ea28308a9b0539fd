/*
 * Wraps the view tree of the activity_tweak layout so callers reach its toolbar, palette icons,
 * drawing area, sticker list and frames through typed fields instead of repeated lookups. Callers
 * go through either inflate overload, which inflates the layout and passes the root to bind, or
 * call bind directly on a root that is already inflated. bind casts the root and looks up each
 * other child by ID in a fixed order before building the object, so a finished instance holds only
 * non-null references. A missing view stops construction with an exception that names its
 * resource. The instance keeps no state beyond these references.
 */
package co.garvolio.squid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.garvolio.squid.R;
import co.garvolio.squid.views.DrawingView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Every public field is final and assigned once in the private constructor, so the references
 * cannot be replaced after bind returns; instances come only from inflate or bind.
 */
public final class ActivityTweakBinding implements ViewBinding {
  /**
   * Backs getRoot(); kept private, while coordinatorLayout exposes the same object publicly
   * because bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not looked up by ID: it is the root view itself, cast in bind, so it is identical to what
   * getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView paletteDelete;

  @NonNull
  public final ImageView paletteMarker;

  @NonNull
  public final ImageView paletteMarkerSelected;

  @NonNull
  public final ImageView palettePencil;

  @NonNull
  public final ImageView palettePencilSelected;

  @NonNull
  public final ImageView paletteSticker;

  @NonNull
  public final ImageView paletteStickerSelected;

  @NonNull
  public final ImageView paletteText;

  @NonNull
  public final ImageView paletteTextSelected;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarBtShare;

  @NonNull
  public final ImageView tweakDrawingBg;

  @NonNull
  public final DrawingView tweakDrawingView;

  @NonNull
  public final FrameLayout tweakFlFullContent;

  @NonNull
  public final FrameLayout tweakFlStickers;

  @NonNull
  public final LinearLayout tweakFullPalette;

  @NonNull
  public final LinearLayout tweakLlColorPalette;

  @NonNull
  public final FrameLayout tweakNewsFragment;

  @NonNull
  public final ImageView tweakPaletteBlue;

  @NonNull
  public final ImageView tweakPaletteCyan;

  @NonNull
  public final ImageView tweakPaletteGreen;

  @NonNull
  public final ImageView tweakPaletteOrange;

  @NonNull
  public final ImageView tweakPalettePurple;

  @NonNull
  public final ImageView tweakPaletteRed;

  @NonNull
  public final ImageView tweakPaletteYellow;

  @NonNull
  public final RecyclerView tweakRvStickersList;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * the layout; the constructor does no checking and only stores references.
   */
  private ActivityTweakBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView paletteDelete, @NonNull ImageView paletteMarker,
      @NonNull ImageView paletteMarkerSelected, @NonNull ImageView palettePencil,
      @NonNull ImageView palettePencilSelected, @NonNull ImageView paletteSticker,
      @NonNull ImageView paletteStickerSelected, @NonNull ImageView paletteText,
      @NonNull ImageView paletteTextSelected, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarBtShare, @NonNull ImageView tweakDrawingBg,
      @NonNull DrawingView tweakDrawingView, @NonNull FrameLayout tweakFlFullContent,
      @NonNull FrameLayout tweakFlStickers, @NonNull LinearLayout tweakFullPalette,
      @NonNull LinearLayout tweakLlColorPalette, @NonNull FrameLayout tweakNewsFragment,
      @NonNull ImageView tweakPaletteBlue, @NonNull ImageView tweakPaletteCyan,
      @NonNull ImageView tweakPaletteGreen, @NonNull ImageView tweakPaletteOrange,
      @NonNull ImageView tweakPalettePurple, @NonNull ImageView tweakPaletteRed,
      @NonNull ImageView tweakPaletteYellow, @NonNull RecyclerView tweakRvStickersList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.paletteDelete = paletteDelete;
    this.paletteMarker = paletteMarker;
    this.paletteMarkerSelected = paletteMarkerSelected;
    this.palettePencil = palettePencil;
    this.palettePencilSelected = palettePencilSelected;
    this.paletteSticker = paletteSticker;
    this.paletteStickerSelected = paletteStickerSelected;
    this.paletteText = paletteText;
    this.paletteTextSelected = paletteTextSelected;
    this.toolbar = toolbar;
    this.toolbarBtShare = toolbarBtShare;
    this.tweakDrawingBg = tweakDrawingBg;
    this.tweakDrawingView = tweakDrawingView;
    this.tweakFlFullContent = tweakFlFullContent;
    this.tweakFlStickers = tweakFlStickers;
    this.tweakFullPalette = tweakFullPalette;
    this.tweakLlColorPalette = tweakLlColorPalette;
    this.tweakNewsFragment = tweakNewsFragment;
    this.tweakPaletteBlue = tweakPaletteBlue;
    this.tweakPaletteCyan = tweakPaletteCyan;
    this.tweakPaletteGreen = tweakPaletteGreen;
    this.tweakPaletteOrange = tweakPaletteOrange;
    this.tweakPalettePurple = tweakPalettePurple;
    this.tweakPaletteRed = tweakPaletteRed;
    this.tweakPaletteYellow = tweakPaletteYellow;
    this.tweakRvStickersList = tweakRvStickersList;
  }

  /**
   * Satisfies ViewBinding; the return type is narrowed to CoordinatorLayout because bind casts the
   * root to that type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the inflater cannot build layout params from a parent;
   * the caller must put getRoot() into a hierarchy itself.
   */
  @NonNull
  public static ActivityTweakBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because parent.addView is
   * called on it directly. With attachToParent false, a given parent is still passed to the
   * inflater so it can build the root's layout params.
   */
  @NonNull
  public static ActivityTweakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here (third argument false), so the returned View is the layout root rather
    // than parent; attaching, when requested, is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_tweak, parent, false);
    // Attaching happens before bind, so if a required child is missing, the root is already inside
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent ID. It throws ClassCastException if
   * rootView is not a CoordinatorLayout, or if a found view's type differs from its field, for
   * example an ID used on a TextView where an ImageView is expected.
   */
  @NonNull
  public static ActivityTweakBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block is the single exit for failures. Each lookup stores its ID in id before
    // searching, so a break leaves id naming the view that was not found, and control falls
    // through to the throw below. On success, the method returns from inside the block.
    missingId: {
      // Order matters only for reporting: the first null in this sequence is the one named. If
      // both palette_marker and toolbar are missing, the message names palette_marker.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and only after appBarLayout is found. A layout
      // missing appBarLayout therefore reports that ID before any ClassCastException from a root
      // of the wrong type.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.palette_delete;
      ImageView paletteDelete = ViewBindings.findChildViewById(rootView, id);
      if (paletteDelete == null) {
        break missingId;
      }

      id = R.id.palette_marker;
      ImageView paletteMarker = ViewBindings.findChildViewById(rootView, id);
      if (paletteMarker == null) {
        break missingId;
      }

      id = R.id.palette_marker_selected;
      ImageView paletteMarkerSelected = ViewBindings.findChildViewById(rootView, id);
      if (paletteMarkerSelected == null) {
        break missingId;
      }

      id = R.id.palette_pencil;
      ImageView palettePencil = ViewBindings.findChildViewById(rootView, id);
      if (palettePencil == null) {
        break missingId;
      }

      id = R.id.palette_pencil_selected;
      ImageView palettePencilSelected = ViewBindings.findChildViewById(rootView, id);
      if (palettePencilSelected == null) {
        break missingId;
      }

      id = R.id.palette_sticker;
      ImageView paletteSticker = ViewBindings.findChildViewById(rootView, id);
      if (paletteSticker == null) {
        break missingId;
      }

      id = R.id.palette_sticker_selected;
      ImageView paletteStickerSelected = ViewBindings.findChildViewById(rootView, id);
      if (paletteStickerSelected == null) {
        break missingId;
      }

      id = R.id.palette_text;
      ImageView paletteText = ViewBindings.findChildViewById(rootView, id);
      if (paletteText == null) {
        break missingId;
      }

      id = R.id.palette_text_selected;
      ImageView paletteTextSelected = ViewBindings.findChildViewById(rootView, id);
      if (paletteTextSelected == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_bt_share;
      ImageView toolbarBtShare = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBtShare == null) {
        break missingId;
      }

      id = R.id.tweak_drawing_bg;
      ImageView tweakDrawingBg = ViewBindings.findChildViewById(rootView, id);
      if (tweakDrawingBg == null) {
        break missingId;
      }

      id = R.id.tweak_drawing_view;
      DrawingView tweakDrawingView = ViewBindings.findChildViewById(rootView, id);
      if (tweakDrawingView == null) {
        break missingId;
      }

      id = R.id.tweak_fl_full_content;
      FrameLayout tweakFlFullContent = ViewBindings.findChildViewById(rootView, id);
      if (tweakFlFullContent == null) {
        break missingId;
      }

      id = R.id.tweak_fl_stickers;
      FrameLayout tweakFlStickers = ViewBindings.findChildViewById(rootView, id);
      if (tweakFlStickers == null) {
        break missingId;
      }

      id = R.id.tweak_full_palette;
      LinearLayout tweakFullPalette = ViewBindings.findChildViewById(rootView, id);
      if (tweakFullPalette == null) {
        break missingId;
      }

      id = R.id.tweak_ll_color_palette;
      LinearLayout tweakLlColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (tweakLlColorPalette == null) {
        break missingId;
      }

      id = R.id.tweak_news_fragment;
      FrameLayout tweakNewsFragment = ViewBindings.findChildViewById(rootView, id);
      if (tweakNewsFragment == null) {
        break missingId;
      }

      id = R.id.tweak_palette_blue;
      ImageView tweakPaletteBlue = ViewBindings.findChildViewById(rootView, id);
      if (tweakPaletteBlue == null) {
        break missingId;
      }

      id = R.id.tweak_palette_cyan;
      ImageView tweakPaletteCyan = ViewBindings.findChildViewById(rootView, id);
      if (tweakPaletteCyan == null) {
        break missingId;
      }

      id = R.id.tweak_palette_green;
      ImageView tweakPaletteGreen = ViewBindings.findChildViewById(rootView, id);
      if (tweakPaletteGreen == null) {
        break missingId;
      }

      id = R.id.tweak_palette_orange;
      ImageView tweakPaletteOrange = ViewBindings.findChildViewById(rootView, id);
      if (tweakPaletteOrange == null) {
        break missingId;
      }

      id = R.id.tweak_palette_purple;
      ImageView tweakPalettePurple = ViewBindings.findChildViewById(rootView, id);
      if (tweakPalettePurple == null) {
        break missingId;
      }

      id = R.id.tweak_palette_red;
      ImageView tweakPaletteRed = ViewBindings.findChildViewById(rootView, id);
      if (tweakPaletteRed == null) {
        break missingId;
      }

      id = R.id.tweak_palette_yellow;
      ImageView tweakPaletteYellow = ViewBindings.findChildViewById(rootView, id);
      if (tweakPaletteYellow == null) {
        break missingId;
      }

      id = R.id.tweak_rv_stickers_list;
      RecyclerView tweakRvStickersList = ViewBindings.findChildViewById(rootView, id);
      if (tweakRvStickersList == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; rootView is cast a second time for the private root
      // field.
      return new ActivityTweakBinding((CoordinatorLayout) rootView, appBarLayout, coordinatorLayout,
          paletteDelete, paletteMarker, paletteMarkerSelected, palettePencil, palettePencilSelected,
          paletteSticker, paletteStickerSelected, paletteText, paletteTextSelected, toolbar,
          toolbarBtShare, tweakDrawingBg, tweakDrawingView, tweakFlFullContent, tweakFlStickers,
          tweakFullPalette, tweakLlColorPalette, tweakNewsFragment, tweakPaletteBlue,
          tweakPaletteCyan, tweakPaletteGreen, tweakPaletteOrange, tweakPalettePurple,
          tweakPaletteRed, tweakPaletteYellow, tweakRvStickersList);
    }
    // id still holds the value assigned just before the failed lookup; getResourceName turns it
    // into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
