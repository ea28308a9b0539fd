/*
 * Hilt entry point installed in the activity component; DeeplinkActivityBase casts its component
 * to this type and calls injectDeeplinkActivity to fill the activity's injected members.
 */
package co.garvolio.squid.app.deeplink;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = DeeplinkActivity.class
)
public interface DeeplinkActivityEntryPoint {
  void injectDeeplinkActivity(DeeplinkActivity deeplinkActivity);
}
