package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Same class-name record as MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey. Both strings must name the same class.
 */
@DaggerGenerated
@IdentifierNameString
public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static MainViewModel viewModelClassRef;

  public static String lazyClassKeyName = "co.garvolio.squid.app.MainViewModel";
}
