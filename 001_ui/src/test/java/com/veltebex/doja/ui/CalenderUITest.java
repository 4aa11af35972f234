/*
 * Exercises CalenderUI through Display's static key methods. Each test opens a calendar on a
 * parsed date, sends press and release pairs, and reads getDate back as yyyy/MM/dd text. A
 * listener appends each event type and date to a shared list, so assertions compare the whole
 * event history. Recording subclasses Graphics to log each fill, frame and string with the colour
 * in effect, so paint tests can search that log by prefix. Key delivery and timer events share the
 * Display class lock, and the tests take that lock whenever they read the date.
 */
package com.veltebex.doja.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Graphics;

import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Drives CalenderUI as a calling program does, with keys sent through the stand-in's host. */
public class CalenderUITest {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    private final List<String> events = new ArrayList<>();
    private final CalenderUIListener recorder = new CalenderUIListener() {
        public void calenderUIEvent(int eventType, Date date) {
            // A null date is written as the word null, so a cancel shows as "1 null".
            events.add(eventType + " " + (date == null ? null : format.format(date)));
        }
    };

    /**
     * The date must match yyyy/MM/dd; a malformed string throws ParseException out of the test.
     */
    private CalenderUI open(String date) throws Exception {
        CalenderUI ui = new CalenderUI();
        ui.setDate(format.parse(date));
        ui.show();
        return ui;
    }

    /** Press and release under the host's lock, so no timer event falls between them. */
    private String press(CalenderUI ui, int key) {
        synchronized (Display.class) {
            Display.pressKey(key);
            Display.releaseKey(key);
            // Reading inside the lock gives the date just after the release, before a waiting
            // timer event can move it.
            return format.format(ui.getDate());
        }
    }

    @Test
    public void eachArrowCrossesMonthAndYearEnds() throws Exception {
        CalenderUI ui = open("2023/12/31");
        assertEquals("2024/01/01", press(ui, Display.KEY_RIGHT));
        assertEquals("2023/12/31", press(ui, Display.KEY_LEFT));
        assertEquals("2024/01/07", press(ui, Display.KEY_DOWN));
        assertEquals("2023/12/31", press(ui, Display.KEY_UP));
        // Going up moves back seven days across a leap February: 3 March goes to 2 and 1 March,
        // then to 29 down to 25 February.
        ui.setDate(format.parse("2024/03/03"));
        assertEquals("2024/02/25", press(ui, Display.KEY_UP));
    }

    @Test
    public void februaryFollowsTheLeapYearRule() throws Exception {
        // 1900 is divisible by 100 but not 400, so it has no 29 February; 2000 is divisible by
        // 400; 1500 is expected to have one because it is divisible by 4.
        assertEquals("1900/03/01", press(open("1900/02/28"), Display.KEY_RIGHT));
        assertEquals("2000/02/29", press(open("2000/02/28"), Display.KEY_RIGHT));
        assertEquals("1500/02/29", press(open("1500/02/28"), Display.KEY_RIGHT));
        assertEquals("2023/03/01", press(open("2023/02/28"), Display.KEY_RIGHT));
    }

    @Test
    public void selectSendsTheDateThenKeysWaitForShow() throws Exception {
        CalenderUI ui = open("2024/05/10");
        ui.setCalenderUIListener(recorder);
        // After select, the next right press leaves the date unchanged and the second select
        // records nothing, so the list holds one event until show is called again.
        press(ui, Display.KEY_SELECT);
        assertEquals("2024/05/10", press(ui, Display.KEY_RIGHT));
        press(ui, Display.KEY_SELECT);
        assertEquals("[0 2024/05/10]", events.toString());
        ui.show();
        assertEquals("2024/05/11", press(ui, Display.KEY_RIGHT));
    }

    @Test
    public void withoutListenerNothingIsSentAndKeysStillMove() throws Exception {
        CalenderUI ui = open("2024/05/10");
        // Select and soft key 1 with no listener must not stop the next arrow from moving the
        // date.
        press(ui, Display.KEY_SELECT);
        press(ui, Display.KEY_SOFT1);
        assertEquals("2024/05/11", press(ui, Display.KEY_RIGHT));
    }

    @Test
    public void cancelSendsNullAndSoftKey2GoesToToday() throws Exception {
        CalenderUI ui = open("2024/05/10");
        ui.setCalenderUIListener(recorder);
        // Soft key 1 records "1 null"; soft key 2 then does nothing until show, and after show it
        // moves to today.
        press(ui, Display.KEY_SOFT1);
        assertEquals("2024/05/10", press(ui, Display.KEY_SOFT2));
        assertEquals("[1 null]", events.toString());
        ui.show();
        assertEquals(format.format(new Date()), press(ui, Display.KEY_SOFT2));
    }

    @Test
    public void aHeldKeyKeepsMovingOnTheTimer() throws Exception {
        CalenderUI ui = open("2024/05/10");
        // The key is pressed but not released, so only the timer can move the date further.
        // Polling every 20 ms for up to 10 s works because zero-padded dates sort as text in date
        // order.
        Display.pressKey(Display.KEY_RIGHT);
        try {
            long deadline = System.currentTimeMillis() + 10000;
            String date;
            do {
                Thread.sleep(20);
                synchronized (Display.class) {
                    date = format.format(ui.getDate());
                }
            } while (date.compareTo("2024/05/13") < 0 && System.currentTimeMillis() < deadline);
            assertTrue(date, date.compareTo("2024/05/13") >= 0);
        } finally {
            // The keypad bits are static, so a key left held would carry into later tests.
            Display.releaseKey(Display.KEY_RIGHT);
        }
    }

    /** Records what paint draws, with the colour set before it. */
    static class Recording extends Graphics {
        final List<String> drawn = new ArrayList<>();
        private int color;

        Recording() {
            // 240 by 240 matches Display.SCREEN. The image only backs the superclass, because the
            // overrides draw nothing.
            super(new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB));
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void fillRect(int x, int y, int width, int height) {
            // With %06x, a colour such as 0x0000ff prints as 0000ff, which is how the tests'
            // prefixes write it.
            drawn.add(String.format("fill %06x %d %d %d %d", color, x, y, width, height));
        }

        public void drawRect(int x, int y, int width, int height) {
            drawn.add(String.format("rect %06x %d %d %d %d", color, x, y, width, height));
        }

        public void drawString(String text, int x, int y) {
            drawn.add(String.format("text %06x %s %d %d", color, text, x, y));
        }

        String[] find(String start) {
            for (String line : drawn) {
                if (line.startsWith(start)) {
                    // Split on spaces, fill and rect lines hold kind, colour, x, y, width and
                    // height at indexes 0 to 5. Text lines hold kind, colour, text, x and y.
                    return line.split(" ");
                }
            }
            throw new AssertionError(start + " not in " + drawn);
        }
    }

    private Recording paint(CalenderUI ui) {
        Recording g = new Recording();
        ui.paint(g);
        return g;
    }

    @Test
    public void paintDrawsTheMonthInTheDialogColour() throws Exception {
        CalenderUI ui = open("2024/03/08");
        ui.setDialogColor(0x336699);
        Recording g = paint(ui);
        g.find("fill 336699 0 0 240 240");
        // The trailing space stops a longer width such as 2360 from matching.
        g.find("fill 336699 2 2 236 ");
        g.find("text ffffff 2024/03 ");
        g.find("text ff0000 日 ");
        g.find("text 000000 水 ");
        g.find("text 0000ff 土 ");
        // Columns are (240 - 4) / 7 = 33 wide; 1 March 2024 is a Friday, column 5.
        assertEquals(5, Integer.parseInt(g.find("text 000000 1 ")[3]) / 33);
        g.find("text ff0000 31 ");
        // The 8th is a Friday too: its frame starts at 33 * 5 + 5 - 1.
        g.find("rect ff0000 169 ");
    }

    @Test
    public void so503iGetsTheSmallerFont() throws Exception {
        // Index 5 of a fill line is its height.
        int defaultBar = Integer.parseInt(paint(open("2024/03/08")).find("fill 0000ff 2 2 236 ")[5]);
        // setProperty returns the previous value, and the finally block puts it back so later
        // tests see the same platform.
        String platform = System.setProperty("microedition.platform", "SO503i");
        try {
            int smallBar = Integer.parseInt(paint(open("2024/03/08")).find("fill 0000ff 2 2 236 ")[5]);
            assertTrue(smallBar < defaultBar);
        } finally {
            System.setProperty("microedition.platform", platform);
        }
    }
}
