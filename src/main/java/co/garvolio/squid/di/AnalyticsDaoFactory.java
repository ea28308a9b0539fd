/*
 * Supplies AnalyticsDao by taking an AnalyticsDB from the stored provider and handing it to
 * DatabaseModule.provideAnalyticsDao. No scope is recorded, so every get() asks the module again
 * for a DAO.
 */
package co.garvolio.squid.di;

import co.garvolio.squid.data.local.AnalyticsDB;
import co.garvolio.squid.data.local.AnalyticsDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsDaoFactory implements Factory<AnalyticsDao> {
  /**
   * Resolved inside get(), not at construction, so the database is obtained only when a DAO is
   * requested.
   */
  private final Provider<AnalyticsDB> databaseProvider;

  public AnalyticsDaoFactory(Provider<AnalyticsDB> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AnalyticsDao get() {
    return provideAnalyticsDao(databaseProvider.get());
  }

  public static AnalyticsDaoFactory create(javax.inject.Provider<AnalyticsDB> databaseProvider) {
    return new AnalyticsDaoFactory(Providers.asDaggerProvider(databaseProvider));
  }

  public static AnalyticsDaoFactory create(Provider<AnalyticsDB> databaseProvider) {
    return new AnalyticsDaoFactory(databaseProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module returns null, so a missing DAO fails here rather
   * than at its first use.
   */
  public static AnalyticsDao provideAnalyticsDao(AnalyticsDB database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAnalyticsDao(database));
  }
}
