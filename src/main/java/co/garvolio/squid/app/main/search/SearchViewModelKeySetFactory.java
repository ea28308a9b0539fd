/*
 * Supplies the Boolean that enters SearchViewModel into Hilt's view-model key set, reading it from
 * SearchViewModel_HiltModules.KeyModule on each get. create hands back one shared instance, built
 * lazily when InstanceHolder is first loaded, and JVM class initialization makes that creation
 * happen once.
 */
package co.garvolio.squid.app.main.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SearchViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideValue();
  }

  public static SearchViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideValue() {
    return SearchViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SearchViewModelKeySetFactory INSTANCE = new SearchViewModelKeySetFactory();
  }
}
