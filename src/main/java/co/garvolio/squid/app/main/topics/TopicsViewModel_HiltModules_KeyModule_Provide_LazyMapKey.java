package co.garvolio.squid.app.main.topics;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class TopicsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Lazy key string. It must equal TopicsViewModel's fully qualified name exactly, or the lookup finds no entry.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.topics.TopicsViewModel";

  @KeepFieldType
  static TopicsViewModel viewModelClassRef;
}
