/*
 * Declares, for Java callers, the settings store behind sources, topics, editions, subscriptions
 * and ad settings. Each method that takes a Continuation is a Kotlin suspend function. Its Object
 * return is either the finished value or the coroutine-suspended marker, and in the second case
 * the value arrives later through the continuation. setSelectedSourceIds, clearSubscriptionCache
 * and isSubscribed take no continuation and return without suspending.
 */
package co.garvolio.squid.data.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface LocalSettingsDataSource {
  
  /**
   * Takes the concrete ArrayList type, so a caller holding another List implementation has to turn
   * it into an ArrayList first.
   */
  public abstract void setSelectedSourceIds(@NotNull()
  java.util.ArrayList<java.lang.String> sourceIds);
  
  public abstract Object getSources(@NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<co.garvolio.squid.models.Source>> continuation);
  
  /**
   * Returns without suspending, unlike refreshSettings below.
   */
  public abstract void clearSubscriptionCache();
  
  /**
   * Fetch the settings again and resend the push token where the server needs it
   */
  public abstract Object refreshSettings(@NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  /**
   * Completes with Unit. The edition is passed only as its code string, not as one of the Edition
   * objects that getEditions returns.
   */
  public abstract Object saveEdition(@NotNull()
  java.lang.String editionCode, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  public abstract Object saveTopics(@NotNull()
  java.util.List<co.garvolio.squid.models.Topic> topics, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  public abstract Object getTopics(@NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<co.garvolio.squid.models.Topic>> continuation);
  
  public abstract Object getEditions(@NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<co.garvolio.squid.models.Edition>> continuation);
  
  public abstract Object getSubscriptions(@NotNull()
  kotlin.coroutines.Continuation<? super co.garvolio.squid.models.SubscriptionsResult> continuation);
  
  public abstract Object getAdSettings(@NotNull()
  kotlin.coroutines.Continuation<? super co.garvolio.squid.models.AdSettings> continuation);
  
  public abstract Object subscribeToTopic(@NotNull()
  co.garvolio.squid.models.Topic topic, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  public abstract Object unsubscribeFromTopic(@NotNull()
  co.garvolio.squid.models.Topic topic, @NotNull()
  kotlin.coroutines.Continuation<? super kotlin.Unit> continuation);
  
  public abstract Object getSubscribedTopics(@NotNull()
  kotlin.coroutines.Continuation<? super java.util.List<co.garvolio.squid.models.Topic>> continuation);
  
  /**
   * Takes no continuation, so it answers on the calling thread without suspending, unlike
   * getSubscribedTopics.
   */
  public abstract boolean isSubscribed(@NotNull()
  co.garvolio.squid.models.Topic topic);
}
