/*
 * Supplies AnalyticsDB by forwarding an ApplicationContext-qualified Context to
 * DatabaseModule.provideAnalyticsDatabase. The Singleton scope is only recorded as metadata; get()
 * builds through the module on each call, so sharing one database depends on the component caching
 * this factory.
 */
package co.garvolio.squid.di;

import android.content.Context;

import co.garvolio.squid.data.local.AnalyticsDB;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AnalyticsDatabaseFactory implements Factory<AnalyticsDB> {
  /**
   * Carries the Context qualified with ApplicationContext, as the qualifier metadata records.
   */
  private final Provider<Context> contextProvider;

  public AnalyticsDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsDB get() {
    return provideAnalyticsDatabase(contextProvider.get());
  }

  public static AnalyticsDatabaseFactory create(javax.inject.Provider<Context> contextProvider) {
    return new AnalyticsDatabaseFactory(Providers.asDaggerProvider(contextProvider));
  }

  public static AnalyticsDatabaseFactory create(Provider<Context> contextProvider) {
    return new AnalyticsDatabaseFactory(contextProvider);
  }

  /**
   * A null result from the module is rejected by checkNotNullFromProvides.
   */
  public static AnalyticsDB provideAnalyticsDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAnalyticsDatabase(context));
  }
}
