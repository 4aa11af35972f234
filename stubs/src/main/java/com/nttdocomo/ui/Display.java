// A stand-in for the DoJa phone runtime's Display, with the host's part that a phone does:
// it shows the current screen, keeps the keypad state and delivers key presses to the current
// screen. Keys and ShortTimer events share the lock of this class, so processEvent never runs
// twice at a time.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public final class Display {
    public static final int KEY_PRESSED_EVENT = 0;
    public static final int KEY_RELEASED_EVENT = 1;
    public static final int TIMER_EXPIRED_EVENT = 7;

    public static final int KEY_LEFT = 0x10;
    public static final int KEY_UP = 0x11;
    public static final int KEY_RIGHT = 0x12;
    public static final int KEY_DOWN = 0x13;
    public static final int KEY_SELECT = 0x14;
    public static final int KEY_SOFT1 = 0x15;
    public static final int KEY_SOFT2 = 0x16;

    static final BufferedImage SCREEN = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
    static int keypad;
    private static Frame current;

    private Display() {
    }

    /** Makes the frame the current screen and, for a canvas, paints it. */
    public static synchronized void setCurrent(Frame frame) {
        current = frame;
        if (frame instanceof Canvas) {
            Canvas canvas = (Canvas) frame;
            canvas.paint(canvas.getGraphics());
        }
    }

    /** Host: holds the key down and sends the key-pressed event to the current screen. */
    public static synchronized void pressKey(int key) {
        keypad |= 1 << key;
        deliver(KEY_PRESSED_EVENT, key);
    }

    /** Host: lets the key go and sends the key-released event to the current screen. */
    public static synchronized void releaseKey(int key) {
        keypad &= ~(1 << key);
        deliver(KEY_RELEASED_EVENT, key);
    }

    /** Host: writes what the screen shows to a PNG file. */
    public static synchronized void writeScreen(String path) throws IOException {
        ImageIO.write(SCREEN, "png", new File(path));
    }

    private static void deliver(int type, int param) {
        if (current instanceof Canvas) {
            ((Canvas) current).processEvent(type, param);
        }
    }
}
