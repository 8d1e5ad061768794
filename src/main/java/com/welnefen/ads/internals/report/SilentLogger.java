package com.welnefen.ads.internals.report;

/**
 * Registered service that nothing reads from yet.
 */
public class SilentLogger {
}
