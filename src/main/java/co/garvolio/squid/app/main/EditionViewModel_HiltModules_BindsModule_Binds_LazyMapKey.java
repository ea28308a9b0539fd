package co.garvolio.squid.app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name used as the lazy map key of {@link EditionViewModel}.
 */
@DaggerGenerated
@IdentifierNameString
public final class EditionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.EditionViewModel";

  /**
   * The key class is named by a string so it is not loaded until the map entry is looked up.
   */
  @KeepFieldType
  static EditionViewModel viewModel;
}
