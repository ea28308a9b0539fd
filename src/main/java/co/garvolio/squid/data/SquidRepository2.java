/*
 * Repository contract in Kotlin suspend form, with a trailing Continuation on each method. No
 * method takes an access token, country or language, although the RemoteDataSource and ApiService
 * calls require them, so callers of this interface never pass them. State-changing calls complete
 * with Unit, and fetches complete with a kotlin Result of APIResponse. The nested helper supplies
 * the default for the getNews auto flag when a caller omits it.
 */
package co.garvolio.squid.data;

import co.garvolio.squid.models.APIResponse;
import co.garvolio.squid.models.GetLatestResult;
import co.garvolio.squid.models.News;
import co.garvolio.squid.models.SignupDeviceResult;
import co.garvolio.squid.models.TweakResult;

import java.io.File;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SquidRepository2 {
   Object manageSources(@Nullable String allow, @Nullable String disallow, @NotNull Continuation<? super Unit> continuation);

   Object updatePushSettings(@Nullable String gcmToken, @NotNull String timezone, @NotNull Continuation<? super Unit> continuation);

   Object sendFeedback(@NotNull String text, @NotNull Continuation<? super Unit> continuation);

   Object registerDevice(@NotNull String topics, @NotNull Continuation<? super Result<APIResponse<SignupDeviceResult>>> continuation);

   Object getLatestArticles(@Nullable String topic, @Nullable String cursor, @Nullable String count, @NotNull String context, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> continuation);

   Object getArticle(@NotNull String id, @Nullable String reason, @NotNull Continuation<? super Result<APIResponse<News>>> continuation);

   Object searchArticles(@Nullable String cursor, @NotNull String text, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> continuation);

   Object fetchLatestArticles(@Nullable String topic, @Nullable String cursor, @Nullable String count, @NotNull String context, @NotNull String mode, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> continuation);

   Object saveArticle(@NotNull String itemId, @NotNull Continuation<? super Unit> continuation);

   /**
    * Takes a plain File, unlike RemoteDataSource, which expects ready-made multipart parts.
    */
   Object uploadTweak(@NotNull String itemId, @NotNull File file, @NotNull Continuation<? super Result<APIResponse<TweakResult>>> continuation);

   Object unsaveArticle(@NotNull String itemId, @NotNull Continuation<? super Unit> continuation);

   Object getNews(@Nullable String topic, @Nullable String cursor, @Nullable String count, @NotNull String context, boolean auto, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> continuation);

   /**
    * Holds the Kotlin default-argument bridge for getNews, where the mask marks omitted arguments
    * with one bit per parameter position.
    */
   final class SquidRepository2Defaults {
      // Applies the default value of the auto flag when bit 4 of the mask is set.
      public static Object getNews$default(SquidRepository2 repository, String topic, String cursor, String count, String context, boolean auto, Continuation continuation, int mask, Object superCall) {
         // A non-null superCall means the defaults were requested through a super call, and this
         // helper refuses that by throwing.
         if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNews-hUnOzRk");
         }
         // auto is the fifth parameter, at position 4, so its bit is 0x10. For example, mask 0x10
         // with auto true calls getNews with false, and mask 0 passes auto through unchanged. No
         // other bit is checked, so auto is the only argument with a default.
         return repository.getNews(topic, cursor, count, context, (mask & 0x10) != 0 ? false : auto, continuation);
      }
   }
}
