package co.garvolio.squid.app.main.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Lazy key string. It must equal SearchViewModel's fully qualified name, or the name-based lookup misses the
   * map entry.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.search.SearchViewModel";

  @KeepFieldType
  static SearchViewModel viewModelClassRef;
}
