/*
 * Holds KeyModule's lazy map key as a class-name string, while keepFieldType keeps
 * DeeplinkViewModel so the name and the class stay matched after shrinking.
 */
package co.garvolio.squid.deeplink;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class DeeplinkViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "co.garvolio.squid.deeplink.DeeplinkViewModel";

  @KeepFieldType
  static DeeplinkViewModel keepFieldType;
}
