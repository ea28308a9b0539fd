/*
 * Hilt entry point in the activity component; HiltContentActivity.inject casts the component to it
 * to inject a LaunchActivity's members.
 */
package co.garvolio.squid.app;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LaunchActivity.class
)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface LaunchActivityEntryPoint {
  void injectLaunchActivity(LaunchActivity activity);
}
