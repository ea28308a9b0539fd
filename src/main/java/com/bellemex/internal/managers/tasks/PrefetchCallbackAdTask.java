/*
 * Handles a prefetched ad once it arrives: it queues the ad, tries to cache the ad's media, and
 * reports the outcome as a PrefetchStatus. Media that is already cached reports MEDIA_CACHED
 * without a new download. Media that cannot be inserted into the cache, or storage that cannot be
 * reached, reports MEDIA_NOT_CACHED, and an ad without media reports NO_MEDIA.
 */
package com.bellemex.internal.managers.tasks;

import android.content.Context;

import com.bellemex.AdInfo;
import com.bellemex.adspace.models.PrefetchStatus;
import com.bellemex.exception.ExceptionTypes;
import com.bellemex.exception.WSException;
import com.bellemex.internal.managers.AdManager;
import com.bellemex.internal.managers.FileCacheManager;
import com.bellemex.internal.util.IOUtils;

public class PrefetchCallbackAdTask extends AdTask {
    
    private FileCacheManager fileCacheManager;
    private Context context;

    public PrefetchCallbackAdTask(AdTaskContext adTaskContext){
        super(adTaskContext);
        fileCacheManager = adTaskContext.getFileCacheManager();
        context = adTaskContext.getAdManagerContext();
    }
    
    @Override
    public void execute(AdInfo result) {
        if (adManager != null) {
            try {
                if(adManager.getAdQueueHandler()!=null){
                    adManager.getAdQueueHandler().addElement(result);
                }
                
                // The ad is queued before caching is tried, so it stays queued even when its media
                // is not cached.
                if (result.hasMediaContent()) {
                    if (!fileCacheManager.isCached(result)) {
                        if (IOUtils.isLocalStorageAccessible(context)) {
                            // The download starts only after insert succeeds, and MEDIA_CACHED is
                            // published once downloadMediaFiles returns.
                            if (fileCacheManager.insert(result)) {
                                fileCacheManager.downloadMediaFiles(result);
                                adManager.publishPrefetchAd(PrefetchStatus.MEDIA_CACHED);
                            } else {
                                adManager.publishPrefetchAd(PrefetchStatus.MEDIA_NOT_CACHED);
                            }
                        } else {
                            adManager.publishPrefetchAd(PrefetchStatus.MEDIA_NOT_CACHED);
                        }
                    } else {
                        adManager.publishPrefetchAd(PrefetchStatus.MEDIA_CACHED);
                    }

                } else {
                    adManager.publishPrefetchAd(PrefetchStatus.NO_MEDIA);
                }

            } catch (WSException wsException) {
                // A WSException from any step is published as it is; any other exception is
                // wrapped as an SDK_ERROR that keeps its message and cause.
                adManager.publishErrorRaised(wsException);
            } catch (Exception e) {
                adManager.publishErrorRaised(ExceptionTypes.SDK_ERROR, e.getMessage(), e);
            }
        }
    }
}
