package co.garvolio.squid.app.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point through which the activity component injects {@link ChangeEditionActivity}.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ChangeEditionActivity.class
)
public interface ChangeEditionActivityInjector {
  /**
   * Injects the dependencies of the given activity.
   */
  void inject(ChangeEditionActivity unsafeInstance);
}
