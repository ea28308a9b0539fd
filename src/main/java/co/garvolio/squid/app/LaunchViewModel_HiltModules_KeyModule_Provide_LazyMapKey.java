package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Same record as LaunchViewModel_HiltModules_BindsModule_Binds_LazyMapKey. Both strings must name the same class.
 */
@DaggerGenerated
@IdentifierNameString
public final class LaunchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static LaunchViewModel viewModelClassRef;

  public static String lazyClassKeyName = "co.garvolio.squid.app.LaunchViewModel";
}
