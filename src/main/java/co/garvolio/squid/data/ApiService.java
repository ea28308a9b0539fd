/*
 * Retrofit endpoint declarations for the news backend, written as Kotlin suspend functions, so
 * each method's trailing Continuation receives the call's result. Writes such as settings,
 * feedback, subscriptions and saved articles post form-encoded fields and expect an empty body.
 * Reads use query parameters and unwrap into APIResponse of a model type. Every return is wrapped
 * in Retrofit's Response, so callers see the HTTP status and must check for success themselves; a
 * non-2xx reply does not raise an exception.
 */
package co.garvolio.squid.data;

import co.garvolio.squid.models.APIEmptyResponse;
import co.garvolio.squid.models.APIResponse;
import co.garvolio.squid.models.GetLatestResult;
import co.garvolio.squid.models.GetSettingsResult;
import co.garvolio.squid.models.News;
import co.garvolio.squid.models.SignupDeviceResult;
import co.garvolio.squid.models.Topic;
import co.garvolio.squid.models.TweakResult;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
   /**
    * Retrofit drops nullable fields such as gcmToken and accessToken from the form body when they
    * are null, so the server sees the key missing rather than empty.
    */
   @FormUrlEncoded
   @POST("push_settings")
   Object updatePushSettings(@Field("gcm_token") @Nullable String gcmToken, @Field("timezone") @NotNull String timezone, @Field("access_token") @Nullable String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   /**
    * The long timestamp t is sent as its decimal string form in the form body.
    */
   @FormUrlEncoded
   @POST("log_analytics")
   Object logAnalytics(@Field("access_token") @NotNull String accessToken, @Field("t") long t, @Field("data") @NotNull String data, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   @FormUrlEncoded
   @POST("feedback")
   Object sendFeedback(@Field("text") @NotNull String text, @Field("access_token") @NotNull String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   /**
    * Either list may be null so that only the other is sent.
    */
   @FormUrlEncoded
   @POST("manage_sources")
   Object manageSources(@Field("allow") @Nullable String allow, @Field("disallow") @Nullable String disallow, @Field("access_token") @Nullable String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   @FormUrlEncoded
   @POST("subscribe")
   Object subscribe(@Field("country") @NotNull String country, @Field("lang") @NotNull String lang, @Field("topics") @NotNull String topics, @Field("access_token") @NotNull String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   @FormUrlEncoded
   @POST("saved_articles/save")
   Object saveArticle(@Field("item_id") @NotNull String itemId, @Field("access_token") @NotNull String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   @FormUrlEncoded
   @POST("unsubscribe")
   Object unsubscribe(@Field("country") @NotNull String country, @Field("lang") @NotNull String lang, @Field("topics") @NotNull String topics, @Field("access_token") @NotNull String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   @FormUrlEncoded
   @POST("saved_articles/delete")
   Object deleteSavedArticle(@Field("item_id") @NotNull String itemId, @Field("access_token") @NotNull String accessToken, @NotNull Continuation<? super Response<APIEmptyResponse>> continuation);

   /**
    * Null values among cursor, count, topic and context are left out of the URL entirely.
    */
   @GET("latest")
   Object getLatest(@Query("lang") @NotNull String lang, @Query("country") @NotNull String country, @Query("cursor") @Nullable String cursor, @Query("count") @Nullable String count, @Query("access_token") @NotNull String accessToken, @Query("topic") @Nullable String topic, @Query("context") @Nullable String context, @NotNull Continuation<? super Response<APIResponse<GetLatestResult>>> continuation);

   @Multipart
   @POST("tweak")
   Object uploadTweak(@Part("access_token") @NotNull RequestBody accessToken, @Part("item_id") @NotNull RequestBody itemId, @Part @NotNull MultipartBody.Part file, @NotNull Continuation<? super Response<APIResponse<TweakResult>>> continuation);

   /**
    * Same endpoint as getLatest, but count and context are required and an extra auto query
    * parameter is always sent.
    */
   @GET("latest")
   Object getLatestAuto(@Query("lang") @NotNull String lang, @Query("country") @NotNull String country, @Query("cursor") @Nullable String cursor, @Query("count") @NotNull String count, @Query("access_token") @NotNull String accessToken, @Query("topic") @Nullable String topic, @Query("context") @NotNull String context, @Query("auto") @NotNull String auto, @NotNull Continuation<? super Response<APIResponse<GetLatestResult>>> continuation);

   @GET("get_settings")
   Object getSettings(@Query("access_token") @Nullable String accessToken, @NotNull Continuation<? super Response<APIResponse<GetSettingsResult>>> continuation);

   /**
    * This is a POST that puts all its arguments in the query string and declares no request body.
    */
   @POST("search")
   Object search(@Query("lang") @NotNull String lang, @Query("country") @NotNull String country, @Query("cursor") @Nullable String cursor, @Query("text") @NotNull String text, @Query("access_token") @NotNull String accessToken, @NotNull Continuation<? super Response<APIResponse<GetLatestResult>>> continuation);

   /**
    * Also a POST that carries only query parameters, and the only call here that takes no access
    * token.
    */
   @POST("signup/device")
   Object signupDevice(@Query("edition") @NotNull String edition, @Query("topics") @NotNull String topics, @NotNull Continuation<? super Response<APIResponse<SignupDeviceResult>>> continuation);

   /**
    * reason and accessToken may be null, and are then omitted from the query.
    */
   @GET("get_item")
   Object getItem(@Query("id") @NotNull String id, @Query("reason") @Nullable String reason, @Query("access_token") @Nullable String accessToken, @NotNull Continuation<? super Response<APIResponse<News>>> continuation);

   @GET("topics")
   Object getTopics(@Query("country") @NotNull String country, @Query("lang") @NotNull String lang, @Query("access_token") @Nullable String accessToken, @NotNull Continuation<? super Response<APIResponse<List<Topic>>>> continuation);
}
