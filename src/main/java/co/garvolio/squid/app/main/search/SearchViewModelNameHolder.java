package co.garvolio.squid.app.main.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Holds the view model's class name used as its lazy map key.
@IdentifierNameString
@DaggerGenerated
public final class SearchViewModelNameHolder {
  /**
   * Lazy key string. It must equal r's fully qualified name, or the name-based lookup misses the
   * map entry.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.search.r";

  @KeepFieldType
  static r viewModelClassRef;
}
