/*
 * Serializable holder for the latest before-meal and after-meal blood sugar readings and the times
 * they were taken, plus an int mode. Readings and times are kept as strings exactly as set, with
 * no parsing or checking, so their formats are up to the callers.
 */
package solrorix.com.ble.bloodglucosemeter.push.bean;

import java.io.Serializable;

/**
 * 最新的不吃饭和吃饭的血糖值数据
 */

public class LastBloosugarData implements Serializable {


    /**
     * 饭前血糖值
     */
    private String beforMealSugar;
    /**
     * 饭后血糖值
     */
    private String afterMealSugar;

    /**
     * 不吃饭测量的血糖值时间
     */
    private String beforMealSugarTime;
    /**
     * 吃饭测量的血糖值时间
     */
    private String afterMealSugarTime;

    /**
     * Stays 0 until setMode is called; nothing in this class limits its values.
     */
    private int mode;

    public String getBeforMealSugar() {
        return beforMealSugar;
    }

    public void setBeforMealSugar(String beforMealSugar) {
        this.beforMealSugar = beforMealSugar;
    }

    public String getAfterMealSugar() {
        return afterMealSugar;
    }

    public void setAfterMealSugar(String afterMealSugar) {
        this.afterMealSugar = afterMealSugar;
    }

    public String getBeforMealSugarTime() {
        return beforMealSugarTime;
    }

    public void setBeforMealSugarTime(String beforMealSugarTime) {
        this.beforMealSugarTime = beforMealSugarTime;
    }

    public String getAfterMealSugarTime() {
        return afterMealSugarTime;
    }

    public void setAfterMealSugarTime(String afterMealSugarTime) {
        this.afterMealSugarTime = afterMealSugarTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
