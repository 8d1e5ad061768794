package com.welnefen.ads.internals.queue;

/**
 * Registered service that nothing reads from yet.
 */
public class AdRequestQueue {
}
