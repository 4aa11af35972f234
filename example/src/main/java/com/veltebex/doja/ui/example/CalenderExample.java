/*
 * Runs CalenderUI from the command line. The first argument is parsed as yyyy-MM-dd, a listener
 * prints SELECT with the date or CANCEL, and show is called before any key. Each later key name is
 * pressed and released, and the resulting date is printed. Any other argument becomes the PNG
 * path, the last one winning, and the screen is written there at the end.
 */
package com.veltebex.doja.ui.example;

import com.nttdocomo.ui.Display;
import com.veltebex.doja.ui.CalenderUI;
import com.veltebex.doja.ui.CalenderUIListener;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Opens CalenderUI on a date and presses keys on it through the phone runtime stand-in.
 * Usage: CalenderExample yyyy-MM-dd [left|right|up|down|select|soft1|soft2 ...] [file.png]
 */
public final class CalenderExample {
    /**
     * The order follows KEY_LEFT through KEY_SOFT2, so KEY_LEFT plus the index gives the code:
     * down is index 3, which gives 0x13.
     */
    private static final List<String> KEY_NAMES =
            Arrays.asList("left", "up", "right", "down", "select", "soft1", "soft2");

    public static void main(String[] args) throws Exception {
        final SimpleDateFormat shown = new SimpleDateFormat("yyyy/MM/dd");
        CalenderUI ui = new CalenderUI();
        ui.setDate(new SimpleDateFormat("yyyy-MM-dd").parse(args[0]));
        ui.setCalenderUIListener(new CalenderUIListener() {
            public void calenderUIEvent(int eventType, Date date) {
                System.out.println(eventType == CalenderUI.SELECT ? "SELECT " + shown.format(date) : "CANCEL");
            }
        });
        ui.show();

        String png = "calendar.png";
        for (int i = 1; i < args.length; i++) {
            int index = KEY_NAMES.indexOf(args[i]);
            if (index < 0) {
                png = args[i];
                continue;
            }
            Display.pressKey(Display.KEY_LEFT + index);
            Display.releaseKey(Display.KEY_LEFT + index);
            System.out.println(args[i] + " " + shown.format(ui.getDate()));
        }
        Display.writeScreen(png);
    }
}
