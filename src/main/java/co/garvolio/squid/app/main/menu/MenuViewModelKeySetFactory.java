package co.garvolio.squid.app.main.menu;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies the key-set flag for MenuViewModel; it has no dependencies, so one shared instance serves every
 * caller.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MenuViewModelKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Always returns true.
    return provideKeySetValue();
  }

  public static MenuViewModelKeySetFactory create() {
    // The holder class loads on first call, so the single instance is created lazily and only
    // once.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates so the module stays the only source of the value.
   */
  public static boolean provideKeySetValue() {
    return MenuViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MenuViewModelKeySetFactory INSTANCE = new MenuViewModelKeySetFactory();
  }
}
