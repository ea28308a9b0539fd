package co.garvolio.squid.app.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name used as the lazy map key of {@link LoginViewModel}.
 */
@DaggerGenerated
@IdentifierNameString
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * The key class is named by a string so it need not be loaded until the map entry is looked up.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.login.LoginViewModel";

  /**
   * This field only keeps the class of the string above referenced. Nothing in this class assigns
   * it.
   */
  @KeepFieldType
  static LoginViewModel viewModel;
}
