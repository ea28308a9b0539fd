package co.garvolio.squid.app.main.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal SearchViewModel's fully qualified name; the typed field below keeps the class referenced.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.search.SearchViewModel";

  @KeepFieldType
  static SearchViewModel viewModelClassRef;
}
