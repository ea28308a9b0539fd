/*
 * Creates one AppPreferences and one UserPreferences for the app, each from the application
 * context, so every injection site shares the same instances.
 */
package co.garvolio.squid.di

import android.content.Context
import co.garvolio.squid.data.AppPreferences
import co.garvolio.squid.data.UserPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object StorageModule {

    @Provides
    @Singleton
    fun provideDeviceStore(@ApplicationContext context: Context): AppPreferences {
        return AppPreferences(context)
    }

    /**
     * This is the instance DeeplinkViewModel reads to decide whether a credentials token exists.
     */
    @Provides
    @Singleton
    fun provideUserInfoManager(@ApplicationContext context: Context): UserPreferences {
        return UserPreferences(context)
    }
}
