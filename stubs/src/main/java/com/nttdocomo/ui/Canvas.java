// A stand-in for the DoJa phone runtime's Canvas: only the members that CalenderUI calls.
package com.nttdocomo.ui;

public abstract class Canvas extends Frame {
    public abstract void paint(Graphics g);

    /** Called by the host (Display and ShortTimer) with one event at a time. */
    public void processEvent(int type, int param) {
    }

    /** Draws on the phone's screen. */
    public Graphics getGraphics() {
        return new Graphics(Display.SCREEN);
    }

    /** Bit {@code 1 << key} is set for each key held down. */
    public int getKeypadState() {
        return Display.keypad;
    }
}
