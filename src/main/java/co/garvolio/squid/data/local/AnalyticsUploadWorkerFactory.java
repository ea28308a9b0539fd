/*
 * Assisted factory interface through which AnalyticsUploadWorker objects are created at run time.
 */
package co.garvolio.squid.data.local;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public abstract interface AnalyticsUploadWorkerFactory extends WorkerAssistedFactory<AnalyticsUploadWorker> {
}
