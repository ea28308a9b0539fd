/*
 * Wraps a VideoScreen call in a two-argument function that callers invoke with a Composer and a
 * changed mask. All sixteen arguments are stored at construction in public final fields: the video
 * item, the player setup objects, the pager state, the index and count values, and the callbacks.
 * invoke forwards them positionally to VideoScreenKt.VideoScreen, followed by the two invocation
 * arguments, so each call repeats the same VideoScreen call with fresh Composer input.
 */
package co.garvolio.squid.app.main.video;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.media3.exoplayer.source.MediaSource;

import com.mux.stats.sdk.core.model.CustomerData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoScreenComposable implements Function2 {
   public final VideoFeedItem.CaptionBannerParams video;
   public final CustomerData customerData;
   public final MediaSource.Factory mediaSourceFactory;
   public final PagerState pagerState;
   public final int initialIndex;
   public final Function1 onPageChanged;
   public final Function0 onBack;
   public final Function0 onPlay;
   public final Function0 onPause;
   /**
    * Unlike the play and pause callbacks, the seek handler takes two arguments, so it is typed as
    * Function2.
    */
   public final Function2 onSeek;
   public final Function0 onShare;
   public final Function0 onLike;
   public final Function0 onComment;
   public final int itemCount;
   public final int selectedIndex;
   public final int flags;

   public VideoScreenComposable(VideoFeedItem.CaptionBannerParams video, CustomerData customerData, MediaSource.Factory mediaSourceFactory, PagerState pagerState, int initialIndex, Function1 onPageChanged, Function0 onBack, Function0 onPlay, Function0 onPause, Function2 onSeek, Function0 onShare, Function0 onLike, Function0 onComment, int itemCount, int selectedIndex, int flags) {
      this.video = video;
      this.customerData = customerData;
      this.mediaSourceFactory = mediaSourceFactory;
      this.pagerState = pagerState;
      this.initialIndex = initialIndex;
      this.onPageChanged = onPageChanged;
      this.onBack = onBack;
      this.onPlay = onPlay;
      this.onPause = onPause;
      this.onSeek = onSeek;
      this.onShare = onShare;
      this.onLike = onLike;
      this.onComment = onComment;
      this.itemCount = itemCount;
      this.selectedIndex = selectedIndex;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The argument order here must match VideoScreen's parameter list. The raw function types
      // let arguments of the same kind, such as the Function0 callbacks or the int values, be
      // swapped without a compile error.
      return VideoScreenKt.VideoScreen(this.video, this.customerData, this.mediaSourceFactory, this.pagerState, this.initialIndex, this.onPageChanged, this.onBack, this.onPlay, this.onPause, this.onSeek, this.onShare, this.onLike, this.onComment, this.itemCount, this.selectedIndex, this.flags, (Composer) composer, (Integer) changed);
   }
}
