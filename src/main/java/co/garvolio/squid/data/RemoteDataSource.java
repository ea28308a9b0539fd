/*
 * Network-facing data source contract in Kotlin suspend form, where each method ends with a
 * Continuation that receives the outcome. Calls that only change server state complete with Unit.
 * Fetches complete with a kotlin Result wrapping an APIResponse, so success or failure is carried
 * in the value. Compared with ApiService, the latest-news and search calls take a GetLatestRequest
 * instead of separate fields, and the tweak upload takes prebuilt multipart pieces.
 */
package co.garvolio.squid.data;

import co.garvolio.squid.models.APIResponse;
import co.garvolio.squid.models.GetLatestRequest;
import co.garvolio.squid.models.GetLatestResult;
import co.garvolio.squid.models.News;
import co.garvolio.squid.models.SignupDeviceResult;
import co.garvolio.squid.models.TweakResult;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RemoteDataSource {
   Object pushSettings(@Nullable String gcmToken, @NotNull String timezone, @Nullable String accessToken, @NotNull Continuation<? super Unit> cont);

   Object logAnalytics(@NotNull String accessToken, long t, @NotNull String data, @NotNull Continuation<? super Unit> cont);

   Object sendFeedback(@NotNull String text, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   /**
    * addedSources and removedSources are both nullable, so a call can change just one list.
    */
   Object manageSources(@Nullable String addedSources, @Nullable String removedSources, @Nullable String accessToken, @NotNull Continuation<? super Unit> cont);

   Object subscribe(@NotNull String country, @NotNull String lang, @NotNull String topics, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   Object saveArticle(@NotNull String itemId, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   Object unsubscribe(@NotNull String country, @NotNull String lang, @NotNull String topics, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   Object unsaveArticle(@NotNull String itemId, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   Object getItem(@NotNull String itemId, @Nullable String reason, @Nullable String accessToken, @NotNull Continuation<? super Result<APIResponse<News>>> cont);

   /**
    * Unlike fetchLatest, this variant takes lang, country, cursor and a text value as separate
    * strings.
    */
   Object getLatest(@NotNull String lang, @NotNull String country, @Nullable String cursor, @NotNull String text, @NotNull String accessToken, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> cont);

   Object fetchLatest(@NotNull GetLatestRequest getLatestRequest, @NotNull String accessToken, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> cont);

   Object signupDevice(@NotNull String edition, @NotNull String topics, @NotNull Continuation<? super Result<APIResponse<SignupDeviceResult>>> cont);

   /**
    * Takes request bodies already built for a multipart call, so callers must assemble the parts
    * before calling.
    */
   Object uploadTweak(@NotNull RequestBody accessToken, @NotNull RequestBody itemId, @NotNull MultipartBody.Part file, @NotNull Continuation<? super Result<APIResponse<TweakResult>>> cont);

   /**
    * auto is a string here, unlike the boolean flag that SquidRepository2.getNews uses.
    */
   Object searchArticles(@NotNull GetLatestRequest getLatestRequest, @NotNull String accessToken, @NotNull String auto, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> cont);
}
