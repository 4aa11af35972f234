/*
 * Shows a month grid on a DoJa Canvas and lets the user move a selected day with the direction
 * keys, crossing month and year boundaries, then reports the result through CalenderUIListener.
 * setDate fills year, month and day, and the month text, month length and first weekday derived
 * from them, which processEvent and paint both read. processEvent changes this shared state and
 * repaints at once. After a select or cancel notification it ignores input until show() is called
 * again. A one-shot ShortTimer, restarted on every event, keeps the keypad polled while a key is
 * held.
 */
package com.veltebex.doja.ui;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Frame;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.ShortTimer;

import java.util.Calendar;
import java.util.Date;

/**
 * カレンダーの日付を選択するUIクラス
 */
public final class CalenderUI extends Canvas {
    /** CalenderUIListener.calenderUIEvent()のeventTypeパラメータ 選択キー押下 */
    public static final int SELECT = 0;

    /** CalenderUIListener.calenderUIEvent()のeventTypeパラメータ ソフトキー1押下 */
    public static final int CANCEL = 1;

    private Font font;
    /**
     * These colours are platform colour values from Graphics, not packed RGB ints.
     */
    private int backgroundColor = Graphics.getColorOfName(Graphics.WHITE);
    private int weekdayColor = Graphics.getColorOfName(Graphics.BLACK);
    private int sundayColor = Graphics.getColorOfName(Graphics.RED);
    private int saturdayColor = Graphics.getColorOfName(Graphics.BLUE);
    private int highlightColor = Graphics.getColorOfRGB(0xff, 0xff, 0);
    private int width;
    private int height;
    private int year;
    private int month;
    private int day;
    private String dateText = "";
    private int firstWeekday;
    private int daysInMonth;
    /**
     * Indexed by month - 1; updateDaysInMonth raises February's 28 to 29 in leap years.
     */
    private static final int[] DAYS_OF_MONTH = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * The Sunday-first order matches Calendar.DAY_OF_WEEK minus one and the grid columns in paint.
     */
    private static final String[] WEEKDAY_NAMES = {"日", "月", "火", "水", "木", "金", "土"};
    private CalenderUIListener listener = null;
    /**
     * Set once SELECT or CANCEL has been sent; processEvent then drops all input until show()
     * clears it, so one showing reports at most one result.
     */
    private boolean eventFired;
    private int originalYear;
    private int originalMonth;
    private int originalDay;

    /**
     * Starts as the Saturday colour and fills the border and the title bar.
     */
    private int dialogColor = saturdayColor;
    private ShortTimer timer;

    public CalenderUI() {
        super();

        width  = getWidth();
        height = getHeight();

        setSoftLabel(Frame.SOFT_KEY_1, "戻る");
		setSoftLabel(Frame.SOFT_KEY_2, "今日");

        String platform = System.getProperty("microedition.platform");

        if(platform.equals("SO503i") ||
           platform.equals("D503i")) {
            // Only these two platform names get this font; every other platform uses the default
            // font.
            font = Font.getFont(1896874240);
        }else{
            font = Font.getDefaultFont();
        }

        // A 200 ms one-shot timer with id 1, restarted by every processEvent call; its expiry
        // comes back through processEvent, which polls the keypad again, so a held direction key
        // keeps stepping.
        timer = ShortTimer.getShortTimer(this, 1, 200, false);                
    }

    /**
     * 再描画します
     */
    public void repaint() {
        // Paints synchronously into this canvas's graphics instead of queuing a paint request.
        paint(getGraphics());
    }

    /**
     * 表示します
     */
    public void show() {
        eventFired = false;
        Display.setCurrent(this);
    }

    private void updateDateText() {
        // Months below 10 are zero-padded, so month 3 gives "/03" and month 11 gives "/11". Every
        // month change passes through here, so the month length and first weekday are refreshed
        // too.
        dateText = String.valueOf(year) + "/" + (month > 9 ? String.valueOf(month) : "0" + String.valueOf(month));

        updateDaysInMonth();
        updateFirstWeekday();
    }

    // キーイベントの処理
    public void processEvent(int type, int param) {
        if(eventFired) {
            return;
        }

        // Direction keys are read from the keypad state, not from param, so they are handled for
        // any event type, including timer expiry.
        int keys = getKeypadState();

        // ↑キーが押された
        if((keys & 0x20000) != 0) {
            if(day >= 8) {
                day -= 7;
            }else{
                // Days 1 to 7 move into the previous month. From day 3 of month 3 in a common
                // year, month becomes 2, daysInMonth becomes 28, and day becomes 28 + (3 - 7) =
                // 24.
                if(month < 2) {
                    year -= 1;
                    month = 12;
                }else{
                    month -= 1;
                }

                updateDateText();

                day = daysInMonth + (day - 7);
            }
            repaint();
        }

        // ←キーが押された
        if((keys & 0x10000) != 0) {
            if(day > 1) {
                day -= 1;
            }else{
                if(month < 2) {
                    year -= 1;
                    month = 12;
                }else{
                    month -= 1;
                }

                updateDateText();

                day = daysInMonth;
            }
            repaint();
        }

        // ↓キーが押された
        if((keys & 0x80000) != 0) {
            if(day <= daysInMonth - 7) {
                day += 7;
            }else{
                if(month > 11) {
                    year += 1;
                    month = 1;
                }else{
                    month += 1;
                }

                // The old month length must be saved before updateDateText overwrites it. From day
                // 28 of a 31-day month, 28 > 31 - 7, so the new day is 28 + 7 - 31 = 4.
                int previousDays = daysInMonth;
                updateDateText();

                day = day + 7 - previousDays;
            }
            repaint();
        }

        // →キーが押された
        if((keys & 0x40000) != 0) {
            if(day < daysInMonth) {
                day += 1;
            }else{
                if(month > 11) {
                    year += 1;
                    month = 1;
                }else{
                    month += 1;
                }

                updateDateText();

                day = 1;
            }
            repaint();
        }

        // キー押下イベント発生
        if(type == Display.KEY_PRESSED_EVENT) {
            switch(param) {
			  case Display.KEY_SELECT: // 選択キー
                if(listener != null) {
					// The flag is set before the callback, so any event that arrives during or
					// after it is ignored.
					eventFired = true;
                    listener.calenderUIEvent(SELECT, getDate());
				}
                break;
  			  case Display.KEY_SOFT1: // ソフトキー1
                if(listener != null) {
					eventFired = true;
                    listener.calenderUIEvent(CANCEL, null);
				}
                break;
			  case Display.KEY_SOFT2: // ソフトキー2
                // Jumps to the current day; this also replaces the recorded original date.
                setDate(new Date());
                repaint();
                break;
            }
        }

        // タイマーを再始動する
        timer.stop();
        timer.start();
    }

    /**
     * 日付を指定します
     * @param date 日付
     */
    public void setDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added here and subtracted again in getDate and
        // updateFirstWeekday.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DATE);

        originalYear = year;
        originalMonth = month;
        originalDay = day;

        updateFirstWeekday();
        updateDaysInMonth();
        updateDateText();
    }

    /**
     * 日付を取得します
     * @return 日付
     */
    public Date getDate() {
        // The calendar starts at the current instant and only year, month and day are overwritten,
        // so the returned Date carries the current time of day.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        
        return cal.getTime();
    }

    private void updateFirstWeekday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so firstWeekday - 1 is the grid
        // column of day 1.
        firstWeekday = cal.get(Calendar.DAY_OF_WEEK);
    }

    private void updateDaysInMonth() {
        daysInMonth = DAYS_OF_MONTH[month - 1];

        if(month == 2 && isLeapYear(year)) {
            daysInMonth += 1;
        }
    }
    
    /**
     * カレンダーのイベントを受け取るリスナーを設定します
     * @param listener カレンダーのイベントを受け取るリスナー
     */
    public void setCalenderUIListener(CalenderUIListener listener) {
        this.listener = listener;
    }

    /**
     * カレンダーのイベントを受け取るリスナーを取得します
     * @return カレンダーのイベントを受け取るリスナー
     */
    public CalenderUIListener getCalenderUIListener() {
        return listener;
    }   

    // 描画処理
    public void paint(Graphics g) {
        // Drawing between lock and unlock(true) is shown as one frame.
        g.lock();
        
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);

        int diffx;
        
        int textHeight = font.getAscent();
        int boxHeight = font.getHeight();
        
        // A full rectangle in the dialog colour, then an inset background rectangle, leaves a
        // 2-pixel border; the title bar is one font height tall.
        g.setColor(dialogColor);
        g.fillRect(0, 0, width, height);
        g.setColor(backgroundColor);
        g.fillRect(2, 2, width - 4, height - 4);
        g.setColor(dialogColor);
        g.fillRect(2, 2, width - 4, boxHeight);
        
        g.setColor(backgroundColor);
        diffx = (width - font.stringWidth(dateText)) / 2;
        g.drawString(dateText, diffx, textHeight + 1);
        
        int y = boxHeight + textHeight;
        // Seven columns fit inside the 2-pixel border, and gridLeft centres the leftover. A width
        // of 240 gives columnWidth 33 and gridLeft (240 - 231) / 2 + 1 = 5.
        int columnWidth = (width -4)/ 7;
        int gridLeft = (width  - columnWidth * 7) / 2 + 1;
        
        for(int i = 0; i < 7; ++i) {
            switch(i) {
              case 0:
                  g.setColor(sundayColor);
                  break;
              case 6:
                  g.setColor(saturdayColor);
                  break;
              default:
                  g.setColor(weekdayColor);
                  break;
            }
            diffx = gridLeft + (columnWidth * i) + (columnWidth - font.stringWidth(WEEKDAY_NAMES[i])) / 2;
            g.drawString(WEEKDAY_NAMES[i], diffx, y);   
        }

        // i counts grid cells from the Sunday of the first row. With firstWeekday 4 and 30 days, i
        // runs from 3 to 32, and cell 3 is day 1.
        int lastDay = daysInMonth + firstWeekday - 1;

        y += textHeight;
        y += 2;
        
        for(int i = firstWeekday - 1; i < lastDay; ++i) {
            // Each multiple of 7 after the first row starts a new row, moving the baseline down
            // one ascent plus 2 pixels.
            if(i > 6 && i % 7 == 0) {
                y += textHeight;
                y += 2;
            }

            int theDay = i - firstWeekday + 2;

            String dayText = String.valueOf(theDay);

            if(theDay < 10) {
                diffx = (columnWidth - font.stringWidth(dayText)) + (columnWidth * (i % 7));
            }else{
                diffx = (columnWidth - font.stringWidth(dayText)) / 2 + (columnWidth * (i % 7)) + gridLeft;
            }
            
            switch(i % 7) {
              case 0:
                  g.setColor(sundayColor);
                  break;
              case 6:
                  g.setColor(saturdayColor);
                  break;
              default:
                  g.setColor(weekdayColor);
                  break;
            }

            g.drawString(dayText, diffx, y);

            // The selected day is outlined by a box one font height tall, whose top is the
            // baseline minus the ascent.
            if(theDay == day) {
                g.setColor(sundayColor);                
                g.drawRect(columnWidth * (i % 7) + gridLeft - 1, y-textHeight, columnWidth, boxHeight);
            }
        }

        g.unlock(true);
    }

    private boolean isLeapYear(int year) {
        // Before 1582 every fourth year is a leap year; after that the century rule applies: 1500
        // gives true, 1900 false, 2000 true.
        if(year % 4 != 0) {
            return false;
        }else if(year < 1582) {
            return true;
        }else if(year % 100 != 0) {
            return true; 
        }else if(year % 400 != 0) {
            return false;
        }

        return true;
    }

    /**
     * ダイアログの色を設定します
     * @param color 色
     */
    public void setDialogColor(int color) {
        // Splits a packed 0xRRGGBB value by division; 0x336699 (3368601) gives red 51, green 102
        // and blue 153.
        int red = color / 65536;
        int green = (color - red * 65536) / 256;
        
        dialogColor = Graphics.getColorOfRGB(red, green, color - red * 65536 - green * 256);
    }

    /**
     * ダイアログの色を取得します
     * @return 色
     */
    public int getDialogColor() {
        // Returns the platform colour value, which need not equal the int passed to
        // setDialogColor.
        return dialogColor;
    }
}
