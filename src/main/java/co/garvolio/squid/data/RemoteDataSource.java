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

/**
 * Unlike SquidRepository2, every call here takes the access token explicitly. Calls with no
 * payload finish with Unit, and data calls finish with a kotlin Result around the API response.
 */
public interface RemoteDataSource {
   @Nullable
   Object pushSettings(@Nullable String gcmToken, @NotNull String timezone, @Nullable String accessToken, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object logAnalytics(@NotNull String accessToken, long t, @NotNull String data, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object sendFeedback(@NotNull String text, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   /**
    * Either source list may be null.
    */
   @Nullable
   Object manageSources(@Nullable String addedSources, @Nullable String removedSources, @Nullable String accessToken, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object subscribe(@NotNull String country, @NotNull String lang, @NotNull String topics, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object saveArticle(@NotNull String itemId, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object unsubscribe(@NotNull String country, @NotNull String lang, @NotNull String topics, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object unsaveArticle(@NotNull String itemId, @NotNull String accessToken, @NotNull Continuation<? super Unit> cont);

   @Nullable
   Object getItem(@NotNull String itemId, @Nullable String reason, @Nullable String accessToken, @NotNull Continuation<? super Result<APIResponse<News>>> cont);

   @Nullable
   Object searchArticles(@NotNull String lang, @NotNull String country, @Nullable String cursor, @NotNull String text, @NotNull String accessToken, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> cont);

   /**
    * This takes the feed parameters as one GetLatestRequest rather than as separate query values.
    */
   @Nullable
   Object getLatest(@NotNull GetLatestRequest getLatestRequest, @NotNull String accessToken, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> cont);

   @Nullable
   Object signupDevice(@NotNull String edition, @NotNull String topics, @NotNull Continuation<? super Result<APIResponse<SignupDeviceResult>>> cont);

   /**
    * The caller must build the multipart bodies, so token and item id arrive here as RequestBody
    * values, not strings.
    */
   @Nullable
   Object uploadTweak(@NotNull RequestBody accessToken, @NotNull RequestBody itemId, @NotNull MultipartBody.Part file, @NotNull Continuation<? super Result<APIResponse<TweakResult>>> cont);

   /**
    * Here auto is a String, matching the string query parameter on ApiService.getLatestAuto.
    */
   @Nullable
   Object getLatestAuto(@NotNull GetLatestRequest getLatestRequest, @NotNull String accessToken, @NotNull String auto, @NotNull Continuation<? super Result<APIResponse<GetLatestResult>>> cont);
}
