package com.veltebex.doja.ui;

import java.util.Date;

/**
 * カレンダーの日付を選択するインターフェース、このインターフェースを実装するクラスを CalenderUI の
 * setCalenderUIListener() で設定する
 * @see CalenderUI#setCalenderUIListener(CalenderUIListener)
 */
public interface CalenderUIListener {
    /**
     * カレンダーUI上でユーザが操作した事による通知を受け取る
     * @param eventType CalenderUI で定義された定数がセットされる
     * @param date 選択された日付(CalenderUI.SELECTの場合のみ)
     */
    public abstract void calenderUIEvent(int eventType, Date date);
}
