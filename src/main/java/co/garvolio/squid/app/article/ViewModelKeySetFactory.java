/*
 * Supplies the Boolean bound under Hilt's view model key set qualifier, taking it from
 * ArticleViewModel_HiltModules.KeyModule.provide on each get.
 */
package co.garvolio.squid.app.article;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideValue();
  }

  public static ViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideValue() {
    return ArticleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the single shared factory until create is first called.
   */
  private static final class InstanceHolder {
    static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();
  }
}
