// A stand-in for the DoJa phone runtime's Frame: only the members that CalenderUI calls.
package com.nttdocomo.ui;

public abstract class Frame {
    public static final int SOFT_KEY_1 = 0;
    public static final int SOFT_KEY_2 = 1;

    static {
        // A phone always names itself here; -D on the command line takes the place of the phone.
        if (System.getProperty("microedition.platform") == null) {
            System.setProperty("microedition.platform", "stand-in");
        }
    }

    private final String[] softLabels = new String[2];

    public void setSoftLabel(int key, String label) {
        softLabels[key] = label;
    }

    public int getWidth() {
        return Display.SCREEN.getWidth();
    }

    public int getHeight() {
        return Display.SCREEN.getHeight();
    }
}
