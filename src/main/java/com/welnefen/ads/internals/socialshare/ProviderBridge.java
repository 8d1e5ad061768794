/*
 * Pairs one provider's catalog info with the bridge it created.
 */
package com.welnefen.ads.internals.socialshare;

public class ProviderBridge
{
    public ProviderInfo info;
    public ShareActivityBridge bridge;
}
