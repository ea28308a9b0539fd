/*
 * Binds two remote-facing interfaces in the singleton component: RemoteDataSource to
 * SquidRepository and NetworkDataSource to SettingsRepositoryImpl. Requesting either interface
 * yields the scoped implementation without a hand-written factory.
 */
package co.garvolio.squid.di;

import androidx.compose.runtime.internal.StabilityInferred;

import co.garvolio.squid.data.RemoteDataSource;
import co.garvolio.squid.data.SquidRepository;
import co.garvolio.squid.data.settings.NetworkDataSource;
import co.garvolio.squid.data.settings.SettingsRepositoryImpl;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

@dagger.Module
@InstallIn({SingletonComponent.class})
@StabilityInferred(
  parameters = 1
)
public abstract class RepositoryModule {
   public static final int $stable = 0;

   @Singleton
   @Binds
   @NotNull
   public abstract RemoteDataSource bindAppRepository(@NotNull SquidRepository repository);

   // SettingsRepositoryImpl also serves LocalSettingsDataSource through DataBindingsModule.
   @Singleton
   @Binds
   @NotNull
   public abstract NetworkDataSource bindSettingsRepository(@NotNull SettingsRepositoryImpl repository);
}
