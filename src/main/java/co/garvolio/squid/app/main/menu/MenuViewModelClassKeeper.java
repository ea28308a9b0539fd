package co.garvolio.squid.app.main.menu;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model class and its name for the lazy class key.
@IdentifierNameString
@DaggerGenerated
public final class MenuViewModelClassKeeper {
  /**
   * Only the declared type matters; no value is read here.
   */
  @KeepFieldType
  static E0 keptViewModelClass;

  /**
   * Must stay equal to E0's fully qualified name, so moving or renaming E0 means changing this
   * string.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.main.menu.E0";
}
