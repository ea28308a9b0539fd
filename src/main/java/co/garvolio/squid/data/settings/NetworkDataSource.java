package co.garvolio.squid.data.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface NetworkDataSource {
  /**
   * Subscribe to topics
   */
  public abstract Object subscribe(@NotNull()
  java.lang.String topics, @NotNull()
  java.lang.String country, @NotNull()
  java.lang.String lang, @NotNull()
  java.lang.String accessToken, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  /**
   * Fetch user settings
   */
  public abstract Object fetchSettings(@Nullable()
  java.lang.String userToken, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Result<co.garvolio.squid.models.APIResponse<co.garvolio.squid.models.GetSettingsResult>>> continuation);
  
  /**
   * Unsubscribe from topics
   */
  public abstract Object unsubscribe(@NotNull()
  java.lang.String topics, @NotNull()
  java.lang.String country, @NotNull()
  java.lang.String lang, @NotNull()
  java.lang.String accessToken, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  /**
   * Topics are chosen by country and language; the access token goes along.
   */
  public abstract Object fetchTopics(@NotNull()
  java.lang.String countryCode, @NotNull()
  java.lang.String langCode, @NotNull()
  java.lang.String accessToken, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Result<co.garvolio.squid.models.APIResponse<java.util.List<co.garvolio.squid.models.Topic>>>> continuation);
  
  /**
   * Unlike subscribe, gcmToken and accessToken may be null here, and no locale is sent.
   */
  public abstract Object updatePushSettings(@Nullable()
  java.lang.String gcmToken, @NotNull()
  java.lang.String timezone, @Nullable()
  java.lang.String accessToken, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
