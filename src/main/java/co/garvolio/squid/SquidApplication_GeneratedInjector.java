package co.garvolio.squid;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SquidApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface SquidApplication_GeneratedInjector {
  /**
   * Called once by HiltSquidApplication.onCreate to fill the application's injected fields.
   */
  void injectApplication(SquidApplication squidApplication);
}
