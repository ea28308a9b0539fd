/*
 * Records MainViewModel's fully qualified name as the lazy class key; the typed field keeps that
 * class referenced.
 */
package co.garvolio.squid.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static MainViewModel viewModelClassRef;

  public static String lazyClassKeyName = "co.garvolio.squid.app.MainViewModel";
}
