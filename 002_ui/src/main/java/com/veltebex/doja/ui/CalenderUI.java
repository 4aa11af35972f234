/*
 * Shows a month grid for picking a date and moves a cursor day through it with the arrow keys,
 * reporting the choice to a listener. setDate fills year, month and day, and doSetMonth derives
 * the title, the month length and the weekday of the 1st, which paint then reads to lay out the
 * grid. Arrow moves that leave the month roll the year and month first and call doSetMonth before
 * day is fixed. After SELECT or CANCEL is reported, keys stay ignored until show is called again.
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

public final class CalenderUI extends Canvas {
	
	/**
	 * Event codes passed as the first argument of calenderUIEvent.
	 */
	public static final int SELECT = 0;
	public static final int CANCEL = 1;
	
	private Font defFont ;
	
	private int _WHITE = Graphics.getColorOfName(Graphics.WHITE);
	private int _BLACK = Graphics.getColorOfName(Graphics.BLACK);
	private int _RED   = Graphics.getColorOfName(Graphics.RED);
	private int _BLUE  = Graphics.getColorOfName(Graphics.BLUE);
	private int _BOARD = Graphics.getColorOfRGB(0xff,0xff,0x00);

	private int thisWidth;
	private int thisHeight;

	private int year;
	private int month;
	private int day;
	private String dateSt = "";
	private int firstDayOfWeek;
	private int dayCount;

	/**
	 * Days per month for a common year, indexed by month - 1; February gains a day in
	 * doCalcDayCount.
	 */
	private static final int[] MONTH_LENG = {31,28,31,30,31,30,31,31,30,31,30,31};
	/**
	 * Headers for columns 0 to 6, matching Calendar.DAY_OF_WEEK minus one; paint draws column 0
	 * red and column 6 blue.
	 */
	private static final String[] WEEK_ST  = {"日","月","火","水","木","金","土"};
	
	private CalenderUIListener listener = null;

	/**
	 * Set just before the listener is called so later key or timer events do nothing; cleared only
	 * by show.
	 */
	private boolean isKeyDesable = false;
	
	private int curYear;
	private int curMonth;
	private int curDay;
	
	/**
	 * Fills the border and the title bar; setDialogColor replaces it.
	 */
	private int dialogColorInt = _BLUE;

	private ShortTimer shotTimer;
	
	/*
	 * コンストラクタ
	 */
	public CalenderUI(){
		super();
		// Sizes are cached once here, and paint uses them rather than asking again.
		thisWidth = getWidth();
		thisHeight = getHeight();

		setSoftLabel(Frame.SOFT_KEY_1, "戻る");
		setSoftLabel(Frame.SOFT_KEY_2, "今日");
		
		String str = System.getProperty("microedition.platform");
		// Two platform names get a font built from a fixed type value; every other platform uses
		// the default font.
		if(str.equals("SO503i") || str.equals("D503i")){
			defFont = Font.getFont(1896874240);
		}else{
			defFont = Font.getDefaultFont();
		}

		// Timer id 1, 200 ms, not repeating; processEvent restarts it after each event.
		shotTimer = ShortTimer.getShortTimer(this, 1, 200, false);
	}

	/*
	 * 月の日数計算
	 */
	private void doCalcDayCount(){
		// For example February 2000 gives 28 + 1 = 29.
		dayCount = MONTH_LENG[month - 1];
		if(month == 2 && isLeapYear(year)){
			dayCount++;
		}
	}

	/*
	 * 月の始めの曜日計算
	 */
	private void doCalcFirstDayOfWeek(){
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month -1);
		cal.set(Calendar.DATE, 1);
		// 1 means Sunday and 7 Saturday, so the 1st lands in grid column firstDayOfWeek - 1.
		firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	}

	/*
	 * 月の変更
	 */
	private void doSetMonth(){
		// Month is zero-padded to two digits, so year 2024, month 3 gives "2024/03".
		dateSt = new StringBuffer(String.valueOf(year)).append("/").append((month > 9? String.valueOf(month):(new StringBuffer("0")).append(String.valueOf(month)).toString())).toString();
		doCalcDayCount();
		doCalcFirstDayOfWeek();
	}

	/*
	 * リスナー
	 */
	public CalenderUIListener getCalenderUIListener(){
		return listener;
	}
	
	/*
	 * 日付の返却
	 */
	public Date getDate(){
		// Only year, month and date are set, so the time of day comes from the moment of the call.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month - 1);
		cal.set(Calendar.DATE, day);
		return cal.getTime();
	}

	public int getDialogColor(){
		return dialogColorInt;
	}

	/*
	 * 閏年チェック
	 */
	private boolean isLeapYear(int y){
	    // Years before 1582 are leap whenever divisible by 4, so 1500 is leap but 1900 is not.
	    if(y % 4 !=0){
	    	return false;
	    }
	    if(y < 1582){
	    	return true;
	    }
	    if(y % 100 != 0){
	    	return true;
	    }
	    if(y % 400 != 0){
	    	return false;
	    }else{
	    	return true;
	    }
	}

	public void paint(Graphics g){
		g.lock();
		g.setColor(_WHITE);
		g.fillRect( 0, 0, thisWidth, thisHeight);

		int bHeight = defFont.getAscent() , fontHeight = defFont.getHeight();
		
		g.setColor(dialogColorInt);
		g.fillRect(0,0,thisWidth,thisHeight );
		
		g.setColor(_WHITE);
		g.fillRect(2,2,thisWidth - 4,thisHeight -4 );
		
		g.setColor(dialogColorInt);
		g.fillRect(2,2,thisWidth - 4, fontHeight);

		g.setColor(_WHITE);
		int dstX , dstY = 0;
		dstX = (thisWidth - defFont.stringWidth( dateSt ) )/2;
		g.drawString(dateSt,dstX,1 + bHeight );
		
		dstY += fontHeight;
		dstY += bHeight;

		// For width 240, boxSize is 236 / 7 = 33 and sX is (240 - 231) / 2 + 1 = 5.
		int boxSize = (thisWidth - 4) / 7;
		int sX = (thisWidth - ( boxSize * 7)) / 2 + 1;
		for(int i = 0;i < 7;i++){
			switch( i ){
				case 0:
					g.setColor(_RED);
					break;
				case 6:
					g.setColor(_BLUE);
					break;
				default:
					g.setColor(_BLACK);
					break;
			}
			dstX = (boxSize - defFont.stringWidth(WEEK_ST[i]) )/2 + (boxSize * i) + sX;
			g.drawString(WEEK_ST[i],dstX,dstY);
		}

		// Cells run from index firstDayOfWeek - 1; with the 1st on a Wednesday (4) they run from 3
		// and date = i - 4 + 2 starts at 1.
		int length = dayCount + firstDayOfWeek - 1;
		dstY += bHeight;
		dstY += 2;
		for(int i = (firstDayOfWeek - 1);i < length;i++){
			// A new row starts at each index that is a multiple of 7 after the first row.
			if(i > 6 && (i % 7) == 0){
				dstY += bHeight;
				dstY += 2;
			}
			int date = (i - firstDayOfWeek + 2);
			String word = String.valueOf(date);
			if(date < 10){
				dstX = (boxSize - defFont.stringWidth( word ))  + ( boxSize * ( i % 7 ));
			}else{
				dstX = (( boxSize - defFont.stringWidth( word ))/2) +( boxSize * ( i % 7 )) + sX;
			}
			switch( i % 7 ){
				case 0:
					g.setColor(_RED);
					break;
				case 6:
					g.setColor(_BLUE);
					break;
				default:
					g.setColor( _BLACK );
					break;
			}
			g.drawString(word,dstX,dstY);
			
			if(date == day){
				g.setColor(_RED);
				g.drawRect(( boxSize * ( i % 7 )) +sX - 1,dstY - bHeight,boxSize,fontHeight);
			}

		}

		g.unlock( true );
	}

	/*
	 * キーイベント
	 */
	public void processEvent(int type,int param){
		
		if(isKeyDesable){
			return;
		}
		
		int keyCode = getKeypadState();
		// 上キー: 1週間前
		if((keyCode & 0x20000) != 0){
			// Going back past the 1st lands in the previous month: day 3 with a 30-day previous
			// month gives 30 + (3 - 7) = 26.
			if(day >= 8){
				day -= 7;
			}else{
				if(month < 2){
					year --;
					month = 12;
				}else{
					month--;
				}
				doSetMonth();
				day =( dayCount + (day - 7));
			}
			repaint();
		}

		// 左キー: 1日前
		if((keyCode & 0x10000) != 0){
			if(day > 1){
				day--;
			}else{
				if(month < 2){
					year--;
					month = 12;
				}else{
					month--;
				}
				doSetMonth();
				day = dayCount;
			}
			repaint();
		}

		// 下キー: 1週間後
		if((keyCode & 0x80000) != 0){
			if(day <= ( dayCount - 7 )){
				day += 7;
			}else{
				if(month > 11){
					year++;
					month = 1;
				}else{
					month++;
				}
				// The old month length is kept before doSetMonth overwrites dayCount: day 28 of a
				// 31-day month gives 28 + 7 - 31 = 4.
				int lDay = dayCount;
				doSetMonth();
				day = day+7-lDay;
			}
			repaint();
		}

		// 右キー: 1日後
		if((keyCode & 0x40000) != 0){
			if(day < dayCount){
				day++;
			}else{
				if(month > 11){
					year++;
					month = 1;
				}else{
					month++;
				}
				doSetMonth();
				day = 1;
			}
			repaint();
		}
		
		if(type == Display.KEY_PRESSED_EVENT){
			switch( param ){
				case Display.KEY_SELECT:
					if(listener != null){
						isKeyDesable = true;
						listener.calenderUIEvent(SELECT,getDate());
					}
					break;
				case Display.KEY_SOFT1:
					if(listener != null){
						isKeyDesable = true;
						listener.calenderUIEvent(CANCEL , null);
					}
					break;
				case Display.KEY_SOFT2:
					// The soft key labelled for today moves the cursor to the current date.
					setDate(new Date());
					repaint();
					break;
				default:
					break;
			}
		}

		// Restarting the timer makes processEvent run again after 200 ms, so a held arrow key
		// keeps moving.
		shotTimer.stop();
		shotTimer.start();
	}
	
	public void repaint(){
		// Draws at once on the canvas graphics instead of queueing a paint.
		paint(getGraphics());
	}
	/*
	 * リスナーセット
	 */
	public void setCalenderUIListener(CalenderUIListener l){
		listener = l;
	}
	
	public void setDate(Date date){
		 Calendar cal = Calendar.getInstance();
		 cal.setTime( date );
		 year  = cal.get(Calendar.YEAR );
		 // Calendar months start at 0, so 1 is added to keep month in 1 to 12.
		 month = cal.get(Calendar.MONTH) + 1;
		 day   = cal.get(Calendar.DATE );

		 curYear  = year;
		 curMonth = month;
		 curDay   = day;
		 
		 doCalcFirstDayOfWeek();
		 doCalcDayCount();

		 doSetMonth( );
	}

	public void setDialogColor(int c){
		int red , green ,blue;
		// c is read as 0xRRGGBB: 0x336699 gives red 51, green 102, blue 153.
		red   = c / 65536;
		green = (c - (red * 65536)) /256;
		blue  = (c - (red * 65536) - (green * 256));
		dialogColorInt = Graphics.getColorOfRGB(red,green,blue);
	}
	
	public void show(){
		// Re-enables keys disabled after the last SELECT or CANCEL.
		isKeyDesable = false;
		Display.setCurrent(this);
	}
}
