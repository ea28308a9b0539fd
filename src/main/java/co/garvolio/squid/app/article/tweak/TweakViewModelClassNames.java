package co.garvolio.squid.app.article.tweak;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TweakViewModelClassNames {
  /**
   * Must equal j's fully qualified name; the typed field below keeps that class referenced.
   */
  public static String viewModelClassName = "co.garvolio.squid.app.article.tweak.j";

  @KeepFieldType
  static j viewModel;
}
