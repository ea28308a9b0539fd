/*
 * Supplies the boolean that registers LoginViewModel in Hilt's view model key set, taking it from
 * KeyModule.provide on every call.
 */
package co.garvolio.squid.app.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class LoginViewModelMapKeySetFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideValue();
  }

  public static LoginViewModelMapKeySetFactory create() {
    // All callers share one instance, created when this call first loads InstanceHolder.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideValue() {
    return LoginViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LoginViewModelMapKeySetFactory INSTANCE = new LoginViewModelMapKeySetFactory();
  }
}
