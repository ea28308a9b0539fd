package co.garvolio.squid.app.article.tweak;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TweakViewModelClassNameHolder {
  /**
   * Must stay identical to j's fully qualified name.
   */
  public static String className = "co.garvolio.squid.app.article.tweak.j";

  @KeepFieldType
  static j viewModel;
}
