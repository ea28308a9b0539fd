/*
 * Creates AnalyticsUploadWorker objects from a runtime Context and WorkerParameters, adding an
 * AnalyticsUploadRepository taken from the held provider. The two static creators differ only in
 * the Provider type they accept, and the javax form is wrapped with Providers.asDaggerProvider.
 * newInstance calls the worker constructor directly.
 */
package co.garvolio.squid.data.local;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AnalyticsUploadWorkerDelegate_Factory {
  private final Provider<AnalyticsUploadRepository> repositoryProvider;

  public AnalyticsUploadWorkerDelegate_Factory(
      Provider<AnalyticsUploadRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public AnalyticsUploadWorker createWorker(Context context, WorkerParameters params) {
    // Asks the provider for a repository on every call, so whether workers share one depends on
    // how that provider is bound.
    return newInstance(context, params, repositoryProvider.get());
  }

  public static AnalyticsUploadWorkerDelegate_Factory create(
      Provider<AnalyticsUploadRepository> repositoryProvider) {
    return new AnalyticsUploadWorkerDelegate_Factory(repositoryProvider);
  }

  public static AnalyticsUploadWorkerDelegate_Factory createFromJavaxProvider(
      javax.inject.Provider<AnalyticsUploadRepository> repositoryProvider) {
    return new AnalyticsUploadWorkerDelegate_Factory(Providers.asDaggerProvider(repositoryProvider));
  }

  public static AnalyticsUploadWorker newInstance(Context context, WorkerParameters params,
      AnalyticsUploadRepository repository) {
    return new AnalyticsUploadWorker(context, params, repository);
  }
}
