/*
 * Records ArticleViewModel's fully qualified name as a string, beside a typed field that keeps the
 * named class referenced.
 */
package co.garvolio.squid.app.article;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ArticleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {

  /**
   * Same value as in ArticleViewModel_HiltModules_BindsModule_Binds_LazyMapKey. Both must change together.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.article.ArticleViewModel";

  /**
   * Never assigned here; only its declared type matters.
   */
  @KeepFieldType
  static ArticleViewModel keptViewModel;
}
