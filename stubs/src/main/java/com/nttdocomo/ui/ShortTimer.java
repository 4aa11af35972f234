// A stand-in for the DoJa phone runtime's ShortTimer: once started, it sends the timer-expired
// event with its id to its canvas once, after the given time, on a daemon thread, under the same
// lock as the key events. CalenderUI asks only for a timer that does not repeat.
package com.nttdocomo.ui;

public final class ShortTimer {
    private final Canvas canvas;
    private final int id;
    private final int time;
    private Thread thread;

    private ShortTimer(Canvas canvas, int id, int time) {
        this.canvas = canvas;
        this.id = id;
        this.time = time;
    }

    public static ShortTimer getShortTimer(Canvas canvas, int id, int time, boolean repeat) {
        return new ShortTimer(canvas, id, time);
    }

    public void start() {
        synchronized (Display.class) {
            if (thread == null) {
                thread = new Thread(this::run);
                thread.setDaemon(true);
                thread.start();
            }
        }
    }

    public void stop() {
        synchronized (Display.class) {
            thread = null;
        }
    }

    private void run() {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            return;
        }
        synchronized (Display.class) {
            // A stop(), or a stop() and start(), since this thread began ends it.
            if (thread == Thread.currentThread()) {
                thread = null;
                canvas.processEvent(Display.TIMER_EXPIRED_EVENT, id);
            }
        }
    }
}
