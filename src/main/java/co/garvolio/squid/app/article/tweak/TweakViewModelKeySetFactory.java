/*
 * Dagger factory for the Boolean key-set entry that marks TweakViewModel as a Hilt ViewModel;
 * get() and provideKeySetValue() both return the value from
 * TweakViewModel_HiltModules.KeyModule.provide().
 */
package co.garvolio.squid.app.article.tweak;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TweakViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeySetValue();
  }

  public static TweakViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideKeySetValue() {
    return TweakViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single stateless instance lazily, when create() is first called.
   */
  private static final class InstanceHolder {
    static final TweakViewModelKeySetFactory INSTANCE = new TweakViewModelKeySetFactory();
  }
}
