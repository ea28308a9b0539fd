package co.garvolio.squid.data.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface NetworkDataSource {
  /**
   * Update setting
   */
  public abstract Object updateSettings(@NotNull()
  java.lang.String userToken, @NotNull()
  java.lang.String key, @NotNull()
  java.lang.String value, @NotNull()
  java.lang.String locale, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  /**
   * Fetch user settings
   */
  public abstract Object fetchSettings(@Nullable()
  java.lang.String userToken, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Result<co.garvolio.squid.models.APIResponse<co.garvolio.squid.models.GetSettingsResult>>> continuation);
  
  /**
   * Update topic subscription
   */
  public abstract Object updateSubscriptions(@NotNull()
  java.lang.String userToken, @NotNull()
  java.lang.String topicId, @NotNull()
  java.lang.String isSubscribed, @NotNull()
  java.lang.String locale, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  /**
   * Topics are chosen by country, language and locale alone, so no user token is needed.
   */
  public abstract Object fetchTopics(@NotNull()
  java.lang.String countryCode, @NotNull()
  java.lang.String langCode, @NotNull()
  java.lang.String locale, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Result<co.garvolio.squid.models.APIResponse<java.util.List<co.garvolio.squid.models.Topic>>>> continuation);
  
  /**
   * Unlike updateSettings, userToken and value may be null here, and no locale is sent.
   */
  public abstract Object saveSettings(@Nullable()
  java.lang.String userToken, @NotNull()
  java.lang.String key, @Nullable()
  java.lang.String value, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
}
