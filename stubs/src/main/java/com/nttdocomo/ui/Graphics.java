// A stand-in for the DoJa phone runtime's Graphics: draws for real on a BufferedImage.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Graphics {
    public static final int WHITE = 0;
    public static final int BLACK = 1;
    public static final int RED = 2;
    public static final int BLUE = 3;
    private static final int[] COLORS = {0xFFFFFF, 0x000000, 0xFF0000, 0x0000FF};

    private final Graphics2D g;

    public Graphics(BufferedImage image) {
        g = image.createGraphics();
        g.setFont(Font.getDefaultFont().awtFont);
    }

    public static int getColorOfName(int name) {
        return COLORS[name];
    }

    public static int getColorOfRGB(int r, int g, int b) {
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Holds drawing back on a phone. Here the screen is only read under the host's lock, after
     * the event that draws has ended, so nothing is shown half drawn.
     */
    public void lock() {
    }

    public void unlock(boolean forced) {
    }

    public void setColor(int color) {
        g.setColor(new Color(color));
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public void drawString(String text, int x, int y) {
        g.drawString(text, x, y);
    }
}
