/*
 * Sends tracking for one ad. Impression and click URL lists come from AdCreationData; app events
 * and share clicks are also handled, and all of them go through the ClickUrlBuilder taken from the
 * ContextService. The schedule methods hand work to contextService.runOnNewThread, and the
 * package-private track methods then send on that thread. On failure they log, send an error log
 * of type 3000 and do not throw. setContextService must be called before anything is scheduled,
 * and setAdCreationData before impressions, clicks or share clicks. The impressionTracked flag
 * keeps an impression from being scheduled twice unless a send fails.
 */
package com.welnefen.ads.internals.device;

import com.welnefen.ads.internals.model.AdCreationData;
import com.welnefen.ads.internals.core.ContextService;
import com.welnefen.ads.internals.core.ServiceAware;
import com.welnefen.ads.internals.protocol.model.AppTrack;
import com.welnefen.ads.internals.protocol.model.ShareTrack;
import com.welnefen.ads.internals.request.ClickUrlBuilder;
import com.welnefen.ads.internals.report.ErrorLogBuilder;
import com.welnefen.ads.internals.utils.ErrorInfo;
import com.welnefen.ads.internals.utils.Logger;
import com.welnefen.ads.internals.utils.ResultCallback;

public class AdTracker implements ServiceAware{

    private AdCreationData creationData;
    /**
     * volatile because scheduleImpression sets it on the caller's thread while trackImpression
     * clears it on a worker thread.
     */
    private volatile boolean impressionTracked;
    private ContextService contextService;
    private ClickUrlBuilder trackingService;
    private ResultCallback errorListener;

    public AdTracker(){

    }


    /**
     * Does nothing without a listener; message and cause are attached only when non-null, so an
     * ErrorInfo may carry just the code.
     */
    private void reportError(int errCode,String errMsg,Throwable th) {
        if(errorListener != null){
            ErrorInfo error = new ErrorInfo(errCode);
            if(errMsg != null)
                error.setMessage(errMsg);
            if(th != null)
                error.setCause(th);
            errorListener.onResult(error);
        }
    }

     /**
      * Runs on a worker thread from scheduleClick. Clicks have no flag, so each scheduleClick call
      * sends the click URLs again, and a failure here is not passed to errorListener.
      */
     final void trackClick(){
         try {
             trackingService.sendTrackUrls(creationData.clickUrls);
             Logger.debug("click track.");
         } catch (Exception e) {
             String tmsg = "click track error:"+e.getMessage();
             Logger.errorThrowable(tmsg,e);
             new ErrorLogBuilder().setMessage(tmsg)
                     .setErrType(3000)
                     .setCreationData(creationData)
                     .setThrowable(e)
                     .send(contextService);
         }
    }

    final void trackImpression(){
        try {
            trackingService.sendTrackUrls(creationData.impressionUrls);
            Logger.debug(String.format("imp tracked.ad space id:%s, creation:%s.", creationData.adSpaceId, creationData.hashCode()));

        } catch (Exception e) {
            String tmsg = "imp track error:" + e.getMessage();
            Logger.errorThrowable(tmsg,e);
            new ErrorLogBuilder()
                    .setMessage(tmsg)
                    .setErrType(3000)
                    .setThrowable(e)
                    .setCreationData(creationData)
                    .send(contextService);
            // Only impression failures reach errorListener, and they carry code 208.
            reportError(208,e.getMessage(),e);
            // Clearing the flag lets a later scheduleImpression send the impression again.
            impressionTracked = false;
        }
    }

    /**
     * The callback fires only after trackEvent returns without throwing; on failure it is skipped
     * and the error is logged instead.
     */
    final void trackAppEvent(String appId,String clickId,int eventType,Callback callback){
        try {
            trackEvent(appId,clickId,eventType);
            if(callback != null){
                callback.onComplete();
            }
            Logger.debug(String.format("app track ok.c:%s,t:%s", clickId, eventType));
        }catch (Exception e){
            String msg = String.format("app track err.c:%s,t:%s",clickId,eventType);
            Logger.errorThrowable(msg,e);
            new ErrorLogBuilder()
                    .setMessage(msg)
                    .setClickId(clickId)
                    .setThrowable(e)
                    .setErrType(3000)
                    .send(contextService);
        }
    }


    final void trackShareClick(String clickId,String shareId){
        ShareTrack shareTrack = new ShareTrack();
        shareTrack.clickId = clickId;
        shareTrack.shareId = shareId;
        // Reads creationData on the worker thread, so it must be set before scheduleShareClick is
        // called.
        shareTrack.adId = creationData.adId;

        try {
            trackingService.sendShareTrack(shareTrack);
            Logger.debug("share track.click id:"+clickId);
        } catch (Exception e) {
            String tmsg = "share track error:" + e.getMessage();
            Logger.errorThrowable(tmsg,e);
            new ErrorLogBuilder().setMessage(tmsg)
                    .setThrowable(e)
                    .setClickId(clickId)
                    .setShareId(shareId)
                    .setErrType(3000)
                    .send(contextService);
        }
    }

    /**
     * Runs synchronously on the calling thread and lets exceptions propagate; trackAppEvent is the
     * wrapper that catches them. The DeviceInfo is loaded with flag 2 before its network value is
     * copied into ip.
     */
    public void trackEvent(String id,String clickId,int eventType){
        AppTrack appTrack = new AppTrack();
        appTrack.adId = id;
        appTrack.clickId = clickId;
        appTrack.eventType = eventType;
        DeviceInfo deviceInfo = contextService.getService(DeviceInfo.class);
        deviceInfo.load(2);
        appTrack.ip = deviceInfo.getNetworkExtra();
        trackingService.sendAppTrack(appTrack);
    }

    public void scheduleAppEvent(String appId, String clickId, int eventType,Callback callback){
        // The lambda captures the arguments, so the event is sent with the values given at
        // scheduling time.
        contextService.runOnNewThread(()->trackAppEvent(appId, clickId, eventType,callback));
    }

    /**
     * Skips when there are no impression URLs or an impression is already scheduled or sent.
     * Because the flag is set under the lock before the thread starts, a second call made
     * meanwhile is ignored.
     */
    public synchronized void scheduleImpression(){
           if(creationData.impressionUrls.size() != 0 && !impressionTracked) {
               impressionTracked = true;
                 contextService.runOnNewThread(this::trackImpression);
           }
    }

    public void scheduleClick(){
        // An empty click URL list schedules nothing.
        if(creationData.clickUrls.size()!=0)
            contextService.runOnNewThread(this::trackClick);
    }

    public void setErrorListener(ResultCallback callback){
        errorListener = callback;
    }

    public void scheduleShareClick(String clickId,String shareId){
        contextService.runOnNewThread(()->trackShareClick(clickId, shareId));
    }

    public void setAdCreationData(AdCreationData data) {
        this.creationData = data;
    }

    @Override
    public void setContextService(ContextService contextService) {
        this.contextService = contextService;
        // trackingService is fetched only here, so this call must come before any schedule or
        // track method.
        this.trackingService = contextService.getService(ClickUrlBuilder.class);
    }
}
