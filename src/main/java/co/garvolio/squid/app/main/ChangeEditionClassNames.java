package co.garvolio.squid.app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name used as the lazy map key of {@link f_2}.
 */
@DaggerGenerated
@IdentifierNameString
public final class ChangeEditionClassNames {
  public static String viewModelClassName = "co.garvolio.squid.app.main.f";

  /**
   * The key class is named by a string so it is not loaded until the map entry is looked up.
   */
  @KeepFieldType
  static f_2 viewModel;
}
