package co.garvolio.squid.app.main.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class HomeScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal HomeScreenViewModel's fully qualified name: the lazy class key names it by string.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.home.HomeScreenViewModel";

  @KeepFieldType
  static HomeScreenViewModel keepFieldType;
}
