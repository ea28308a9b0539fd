package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Same record as LaunchViewModelClassNames. Both strings must name the same class.
 */
@DaggerGenerated
@IdentifierNameString
public final class LaunchViewModelClassNamesAlt {
  @KeepFieldType
  static LaunchViewModel viewModelClassRef;

  public static String viewModelClassName = "co.garvolio.squid.app.q";
}
