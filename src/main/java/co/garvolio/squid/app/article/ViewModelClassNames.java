package co.garvolio.squid.app.article;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * Keeps the ViewModel class name for Hilt lookup
 */
@IdentifierNameString
@DaggerGenerated
public final class ViewModelClassNames {

  /**
   * Kept as a string for the lazy class key. ViewModelClassNamesAlt holds the same value.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.article.b0";
  
  @KeepFieldType
  static ArticleViewModel keptViewModel;
}
