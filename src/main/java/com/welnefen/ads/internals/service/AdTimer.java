package com.welnefen.ads.internals.service;

/**
 * Started at init; it schedules nothing yet.
 */
public class AdTimer {
    public void start() {
    }
}
