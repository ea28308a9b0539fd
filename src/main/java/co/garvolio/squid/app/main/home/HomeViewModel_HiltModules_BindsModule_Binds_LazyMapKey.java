package co.garvolio.squid.app.main.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal HomeViewModel's fully qualified name: the lazy class key names it by string.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.home.HomeViewModel";

  @KeepFieldType
  static HomeViewModel keepFieldType;
}
