package co.garvolio.squid.app.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name used as the key of the view model's map entry.
 *
 * <p>Original class: {@link co.garvolio.squid.app.login.LoginViewModel}.
 */
@IdentifierNameString
@DaggerGenerated
public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The map looks this entry up by this name, so it must name the class of the field below.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.login.LoginViewModel";

  /**
   * This field only keeps the key class referenced. Nothing in this class assigns it.
   */
  @KeepFieldType
  static LoginViewModel viewModel;
}
