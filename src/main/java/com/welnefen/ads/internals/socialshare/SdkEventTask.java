/*
 * Wraps a call to SocialShareManager.dispatchSdkEvent so it can be posted to a ContextService. The
 * manager, target, event id and data are captured in create and used unchanged when run executes.
 */
package com.welnefen.ads.internals.socialshare;

import com.welnefen.ads.internals.core.ContextService;

final class SdkEventTask implements Runnable
{
    private final SocialShareManager manager;
    private final ContextService target;
    private final int eventId;
    private final Object data;

    private SdkEventTask(SocialShareManager manager,ContextService target,int eventId,Object data)
    {
        this.manager = manager;
        this.target = target;
        this.eventId = eventId;
        this.data = data;
    }

    public static Runnable create(SocialShareManager manager,ContextService target,int eventId,Object data)
    {
        return new SdkEventTask(manager, target, eventId, data);
    }

    @Override
    public void run()
    {
        this.manager.dispatchSdkEvent(target, eventId, data);
    }
}
