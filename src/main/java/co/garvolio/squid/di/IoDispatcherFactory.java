/*
 * Supplies the IoDispatcher-qualified CoroutineDispatcher from CoroutineModule. Like
 * DefaultDispatcherFactory it takes no inputs, so create() returns one shared instance, and with
 * no recorded scope each get() calls the module again.
 */
package co.garvolio.squid.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("co.garvolio.squid.di.IoDispatcher")
@DaggerGenerated
public final class IoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static IoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws instead of returning null, so injection sites can rely on getting a dispatcher.
   */
  public static CoroutineDispatcher provideIoDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.provideIoDispatcher());
  }

  private static final class InstanceHolder {
    static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();
  }
}
