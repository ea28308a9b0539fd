package co.garvolio.squid.app.main.bookmark;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class BookmarkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal BookmarkViewModel's fully qualified name: the lazy class key names it by string.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.main.bookmark.BookmarkViewModel";

  @KeepFieldType
  static BookmarkViewModel keepFieldType;
}
