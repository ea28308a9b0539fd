package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Same class-name record as HomeViewModelClassNames. Both strings must name the same class.
 */
@DaggerGenerated
@IdentifierNameString
public final class HomeViewModelClassNamesAlt {
  @KeepFieldType
  static HomeViewModel viewModelClassRef;

  public static String viewModelClassName = "co.garvolio.squid.app.y";
}
