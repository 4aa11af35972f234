// A stand-in for the DoJa phone runtime's Font, measured with java.awt.
package com.nttdocomo.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public final class Font {
    /** The type that CalenderUI asks for on SO503i and D503i: a smaller font. */
    private static final int TYPE_SMALL = 1896874240;
    private static final Font DEFAULT = new Font(16);
    private static final Font SMALL = new Font(12);

    final java.awt.Font awtFont;
    private final FontMetrics metrics;

    private Font(int size) {
        awtFont = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, size);
        metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(awtFont);
    }

    public static Font getDefaultFont() {
        return DEFAULT;
    }

    public static Font getFont(int type) {
        return type == TYPE_SMALL ? SMALL : DEFAULT;
    }

    public int getAscent() {
        return metrics.getAscent();
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int stringWidth(String text) {
        return metrics.stringWidth(text);
    }
}
