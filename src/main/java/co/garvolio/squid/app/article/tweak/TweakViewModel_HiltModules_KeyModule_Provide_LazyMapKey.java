/*
 * Pairs a string naming TweakViewModel with a typed field that keeps that class referenced.
 */
package co.garvolio.squid.app.article.tweak;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class TweakViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay identical to TweakViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "co.garvolio.squid.app.article.tweak.TweakViewModel";

  /**
   * Unassigned here; only its type counts.
   */
  @KeepFieldType
  static TweakViewModel viewModel;
}
