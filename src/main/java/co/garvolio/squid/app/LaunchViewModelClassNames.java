package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Names the view model class as a string. The typed field keeps that class referenced alongside
 * it.
 */
@DaggerGenerated
@IdentifierNameString
public final class LaunchViewModelClassNames {
  @KeepFieldType
  static LaunchViewModel viewModelClassRef;

  public static String viewModelClassName = "co.garvolio.squid.app.q";
}
