package com.oblator.lenovodvr.re.hr03.utils;

public class ThreadSleepUtils {
    /**
     * Sleeps the calling thread; an interrupt ends the sleep early and is kept on the thread.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Setting the flag again lets callers further up still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
