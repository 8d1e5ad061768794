package com.welnefen.ads.internals.service;

/**
 * Registered service that nothing reads from yet.
 */
public class AdCache {
}
