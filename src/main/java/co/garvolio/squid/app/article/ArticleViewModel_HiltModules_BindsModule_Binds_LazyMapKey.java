package co.garvolio.squid.app.article;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Keeps the ViewModel class name for Hilt lookup
 */
@IdentifierNameString
@DaggerGenerated
public final class ArticleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {

  /**
   * Kept as a string for the lazy class key. ArticleViewModel_HiltModules_KeyModule_Provide_LazyMapKey holds the same value.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.article.ArticleViewModel";
  
  @KeepFieldType
  static ArticleViewModel keptViewModel;
}
