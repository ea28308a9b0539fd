/*
 * Supplies the DefaultDispatcher-qualified CoroutineDispatcher straight from CoroutineModule with
 * no inputs, so one stateless factory instance is shared through create(). No scope is recorded,
 * so each get() asks the module again.
 */
package co.garvolio.squid.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("co.garvolio.squid.di.DefaultDispatcher")
@DaggerGenerated
public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher();
  }

  public static DefaultDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    return Preconditions.checkNotNullFromProvides(CoroutineModule.INSTANCE.provideDefaultDispatcher());
  }

  /**
   * Built on first access to the holder, through JVM class initialization.
   */
  private static final class InstanceHolder {
    static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();
  }
}
