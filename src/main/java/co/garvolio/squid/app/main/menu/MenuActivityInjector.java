/*
 * Declares the activity-component entry point that MenuActivityBase casts its generated component
 * to, so that it can inject fields into a MenuActivity.
 */
package co.garvolio.squid.app.main.menu;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MenuActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MenuActivityInjector {
  void inject(MenuActivity unsafeCastedInstance);
}
