package co.garvolio.squid.app.article.tweak;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TweakViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal TweakViewModel's fully qualified name; the typed field below keeps that class referenced.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.article.tweak.TweakViewModel";

  @KeepFieldType
  static TweakViewModel viewModel;
}
