/*
 * Hilt entry point in the activity component; its one method injects a BaseMainActivity's members
 * and is called from HiltInjectableActivity.inject.
 */
package co.garvolio.squid.app;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BaseMainActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface ActivityEntryPointInjector {
  void injectActivity(BaseMainActivity activity);
}
