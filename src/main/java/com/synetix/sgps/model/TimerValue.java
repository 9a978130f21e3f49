package com.synetix.sgps.model;

/**
 * The idle session timeout the screens count down: 15 minutes, ticking once a second.
 */
public class TimerValue {
    /**
     * The timeout in ms. TestActivity reads the field itself.
     */
    public long startTime = 900000;
    /**
     * The tick interval in ms.
     */
    long interval = 1000;

    public long getStartTime() {
        return startTime;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * The timeout in whole seconds, i.e. the number of one-second ticks it lasts.
     */
    public long getSeconds() {
        return startTime / 1000;
    }
}
