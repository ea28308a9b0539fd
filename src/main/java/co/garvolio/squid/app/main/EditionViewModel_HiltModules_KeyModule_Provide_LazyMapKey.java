package co.garvolio.squid.app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Holds the class name used as the key of the view model's map entry.
 *
 * <p>Original class: {@link co.garvolio.squid.app.main.EditionViewModel}.
 */
@IdentifierNameString
@DaggerGenerated
public final class EditionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * The map entry is looked up by this string. Keep it naming the class of the field below.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.EditionViewModel";

  /**
   * This field only keeps the key class referenced. Nothing in this class assigns it.
   */
  @KeepFieldType
  static EditionViewModel viewModel;
}
