/*
 * Hilt entry point installed in the service component; its one method fills the dependencies of a
 * MyFcmListenerService, and HiltFcmListenerService casts its generated component to it.
 */
package co.garvolio.squid.push;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
@OriginatingElement(
    topLevelClass = MyFcmListenerService.class
)
public interface FcmListenerServiceInjector {
  void inject(MyFcmListenerService myFcmListenerService);
}
