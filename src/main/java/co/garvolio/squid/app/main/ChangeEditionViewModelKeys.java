package co.garvolio.squid.app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name used as the key of the view model's map entry.
 *
 * <p>Original class: {@link co.garvolio.squid.app.main.f_2}.
 */
@IdentifierNameString
@DaggerGenerated
public final class ChangeEditionViewModelKeys {
  /**
   * The map entry is looked up by this string. Keep it naming the class of the field below.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.f";

  /**
   * This field only keeps the key class referenced. Nothing in this class assigns it.
   */
  @KeepFieldType
  static f_2 viewModel;
}
