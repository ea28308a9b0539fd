/*
 * Entry point installed in the service component; its one method receives a service instance and
 * fills that instance's injected fields.
 */
package co.garvolio.squid.media;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SquidMediaBrowserService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface SquidMediaBrowserService_GeneratedInjector {
  /**
   * Called from the Hilt base service's inject step with the service itself.
   */
  void injectSquidMediaBrowserService(SquidMediaBrowserService squidMediaBrowserService);
}
