/*
 * Binds a video item, two callbacks and two MutableState holders into a one-argument function that
 * calls VideoScreenKt.showControls. invoke casts its argument to Boolean and passes it last. The
 * states are passed by reference, so any writes showControls makes are seen by whoever else holds
 * them.
 */
package co.garvolio.squid.app.main.video;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoVisibilityHandler implements Function1 {
   public final VideoFeedItem.CaptionBannerParams video;
   public final Function0 onDismiss;
   public final Function0 onConfirm;
   public final MutableState visibleState;
   public final MutableState enabledState;

   public VideoVisibilityHandler(VideoFeedItem.CaptionBannerParams video, Function0 onDismiss, Function0 onConfirm, MutableState visibleState, MutableState enabledState) {
      this.video = video;
      this.onDismiss = onDismiss;
      this.onConfirm = onConfirm;
      this.visibleState = visibleState;
      this.enabledState = enabledState;
   }

   @Override
   public final Object invoke(Object visible) {
      return VideoScreenKt.showControls(this.video, this.onDismiss, this.onConfirm, this.visibleState, this.enabledState, (Boolean) visible);
   }
}
