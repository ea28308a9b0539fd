package co.garvolio.squid.app.main.menu;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

// Keeps the view model class and its name for the lazy class key.
@IdentifierNameString
@DaggerGenerated
public final class MenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Only the declared type matters; no value is read here.
   */
  @KeepFieldType
  static MenuViewModel keptViewModelClass;

  /**
   * Same value as MenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey; keep both in step with MenuViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.menu.MenuViewModel";
}
