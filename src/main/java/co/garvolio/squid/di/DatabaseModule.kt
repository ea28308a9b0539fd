/*
 * Provides a single Room database for analytics and hands out its DAO; the DAO provider is
 * unscoped but always reads from the singleton database.
 */
package co.garvolio.squid.di

import android.content.Context
import androidx.room.Room
import co.garvolio.squid.data.local.AnalyticsDB
import co.garvolio.squid.data.local.AnalyticsDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    fun provideAnalyticsDao(database: AnalyticsDB): AnalyticsDao = database.analyticsDao

    @Provides
    @Singleton
    fun provideAnalyticsDatabase(@ApplicationContext context: Context): AnalyticsDB {
        // fallbackToDestructiveMigration means a schema version change with no migration drops and
        // recreates the tables, so stored analytics rows are lost.
        return Room.databaseBuilder(
            context.applicationContext,
            AnalyticsDB::class.java,
            "Analytics.db"
        ).fallbackToDestructiveMigration().build()
    }

}
