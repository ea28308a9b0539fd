/*
 * Implements AnalyticsUploadWorkerFactory by passing each create call, with its Context and
 * WorkerParameters unchanged, to one AnalyticsUploadWorkerDelegate_Factory held for the object's
 * life.
 */
package co.garvolio.squid.data.local;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/** Assisted factory that hands worker creation to the delegate factory. */
@DaggerGenerated
public final class AnalyticsUploadWorkerFactory_Factory implements AnalyticsUploadWorkerFactory {
  private final AnalyticsUploadWorkerDelegate_Factory delegateFactory;

  AnalyticsUploadWorkerFactory_Factory(AnalyticsUploadWorkerDelegate_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  public static Provider<AnalyticsUploadWorkerFactory> create(
      AnalyticsUploadWorkerDelegate_Factory delegateFactory) {
    // Wraps one new instance in InstanceFactory, so every get on the returned provider yields that
    // same object.
    return InstanceFactory.create(new AnalyticsUploadWorkerFactory_Factory(delegateFactory));
  }

  public static dagger.internal.Provider<AnalyticsUploadWorkerFactory> createDaggerProvider(
      AnalyticsUploadWorkerDelegate_Factory delegateFactory) {
    // Same as create, but returns a Dagger Provider instead of a javax one.
    return InstanceFactory.create(new AnalyticsUploadWorkerFactory_Factory(delegateFactory));
  }

  @Override
  public AnalyticsUploadWorker create(Context context, WorkerParameters params) {
    // A new worker is built on each call, and none is cached here.
    return delegateFactory.createWorker(context, params);
  }
}
