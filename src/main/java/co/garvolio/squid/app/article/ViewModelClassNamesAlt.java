package co.garvolio.squid.app.article;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ViewModelClassNamesAlt {

  /**
   * Same value as in ViewModelClassNames. Both must change together.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.article.b0";

  @KeepFieldType
  static ArticleViewModel keptViewModel;
}
