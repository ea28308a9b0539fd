package co.garvolio.squid.app.main.topics;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class TopicsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match TopicsViewModel's fully qualified name; the typed field keeps the class referenced.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.topics.TopicsViewModel";

  @KeepFieldType
  static TopicsViewModel viewModelClassRef;
}
