/*
 * Maps three data-layer interfaces to their implementations in the singleton component using
 * Binds, so no factory code exists for them and each interface is served by one scoped binding.
 * Consumers ask for the interface; swapping an implementation means changing only its parameter
 * type here.
 */
package co.garvolio.squid.di;

import androidx.compose.runtime.internal.StabilityInferred;

import co.garvolio.squid.data.SquidRepository2;
import co.garvolio.squid.data.SquidRepositoryImpl;
import co.garvolio.squid.data.local.AnalyticsLocalStoreImpl;
import co.garvolio.squid.data.local.AnalyticsUploadRepository;
import co.garvolio.squid.data.settings.LocalSettingsDataSource;
import co.garvolio.squid.data.settings.SettingsRepositoryImpl;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * SettingsRepositoryImpl also backs NetworkDataSource in RepositoryModule, so that class serves
 * two interfaces.
 */
@dagger.Module
@InstallIn({SingletonComponent.class})
@StabilityInferred(
  parameters = 1
)
public abstract class DataBindingsModule {
   public static final int $stable = 0;

   // SquidRepository2 resolves to SquidRepositoryImpl, shared app-wide.
   @Singleton
   @Binds
   @NotNull
   public abstract SquidRepository2 bindDataSource(@NotNull SquidRepositoryImpl repository);

   // AnalyticsUploadRepository resolves to AnalyticsLocalStoreImpl, shared app-wide.
   @Singleton
   @Binds
   @NotNull
   public abstract AnalyticsUploadRepository bindLocalDataSource(@NotNull AnalyticsLocalStoreImpl localStore);

   // LocalSettingsDataSource resolves to SettingsRepositoryImpl, shared app-wide.
   @Singleton
   @Binds
   @NotNull
   public abstract LocalSettingsDataSource bindSettingsStore(@NotNull SettingsRepositoryImpl settingsStore);
}
