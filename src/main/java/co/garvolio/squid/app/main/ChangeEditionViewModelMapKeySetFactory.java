/*
 * Supplies the boolean that marks EditionViewModel in Hilt's view model key set, read from
 * EditionViewModel_HiltModules.KeyModule on each call.
 */
package co.garvolio.squid.app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ChangeEditionViewModelMapKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideValue();
  }

  public static ChangeEditionViewModelMapKeySetFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideValue() {
    return EditionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built once, when create first loads InstanceHolder, and shared by every caller afterwards.
     */
    static final ChangeEditionViewModelMapKeySetFactory INSTANCE = new ChangeEditionViewModelMapKeySetFactory();
  }
}
