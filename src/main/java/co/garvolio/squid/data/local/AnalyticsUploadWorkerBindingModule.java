/*
 * Registers AnalyticsUploadWorkerFactory in a map of worker assisted factories at singleton level.
 * The string key, the worker's fully qualified class name, is what a worker factory lookup uses to
 * find this entry.
 */
package co.garvolio.squid.data.local;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = AnalyticsUploadWorker.class
)
public interface AnalyticsUploadWorkerBindingModule {
  @Binds
  @IntoMap
  @StringKey("co.garvolio.squid.data.local.AnalyticsUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(AnalyticsUploadWorkerFactory factory);
}
