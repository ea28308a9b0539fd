/*
 * Registers TopicsViewModel under Hilt's view-model key-set qualifier. get boxes the primitive
 * from provideValue, which reads TopicsViewModel_HiltModules.KeyModule each time.
 */
package co.garvolio.squid.app.main.topics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies TopicsViewModel's key-set value, which is always true, through one shared factory instance.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TopicsViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideValue();
  }

  /**
   * INSTANCE is created when InstanceHolder is first touched, and JVM class initialization
   * guarantees this happens once even with concurrent callers.
   */
  public static TopicsViewModelKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideValue() {
    return TopicsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TopicsViewModelKeySetFactory INSTANCE = new TopicsViewModelKeySetFactory();
  }
}
