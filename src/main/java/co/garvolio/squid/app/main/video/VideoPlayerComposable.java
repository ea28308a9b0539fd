/*
 * Captures every argument of a native ad view call so that it can run as a two-argument composable
 * lambda taking a Composer and a changed mask. invoke casts those two arguments and forwards them,
 * together with the stored values, to NativeAdViews.NativeAdView, returning its result.
 */
package co.garvolio.squid.app.main.video;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class VideoPlayerComposable implements Function2 {
   public final Context context;
   public final String title;
   public final String subtitle;
   public final Map attributes;
   public final Modifier modifier;
   public final Function3 header;
   public final Function2 footer;
   public final Function1 onEvent;
   public final int width;
   public final int height;

   /**
    * The values are final and fixed at construction, so every invoke renders with the same inputs.
    */
   public VideoPlayerComposable(Context context, String title, String subtitle, Map attributes, Modifier modifier, Function3 header, Function2 footer, Function1 onEvent, int width, int height) {
      this.context = context;
      this.title = title;
      this.subtitle = subtitle;
      this.attributes = attributes;
      this.modifier = modifier;
      this.header = header;
      this.footer = footer;
      this.onEvent = onEvent;
      this.width = width;
      this.height = height;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // changed is cast to Integer and unboxed, so any other type, or null, throws at this cast.
      return NativeAdViews.NativeAdView(this.context, this.title, this.subtitle, this.attributes, this.modifier, this.header, this.footer, this.onEvent, this.width, this.height, (Composer) composer, (Integer) changed);
   }
}
