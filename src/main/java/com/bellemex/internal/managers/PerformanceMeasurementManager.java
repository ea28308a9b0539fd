package com.bellemex.internal.managers;

import com.bellemex.internal.entity.PerfReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PerformanceMeasurementManager
{
    private List<PerfReq> activeRequests = new CopyOnWriteArrayList<PerfReq>();
    
    private void addActivePerfReq(PerfReq req) 
    {
        activeRequests.add(req);
    }
    
    /**
     * After request is removed it is considered to be reported 
     * 
     * @return next available request or NULL
     */
    public PerfReq getFinishedRequest() 
    {
        // Any status other than UNKNOWN counts as finished. The first such request, in insertion
        // order, is removed and returned, so each finished request is handed out once.
        for (PerfReq req : activeRequests) 
        {
            if (req.getStatus() != PerfReq.PerformanceStatus.UNKNOWN) 
            {
                // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop does
                // not throw.
                activeRequests.remove(req);
                return req;
            }
        }
        
        // No finished requests were found
        return null;
    }
    
    public PerfReq getNewPerfRequest() 
    {
        PerfReq req = new PerfReq();
        // Started before it is tracked, so its timing begins as soon as it is created.
        req.start();
        addActivePerfReq(req);
        return req;
    }
}
