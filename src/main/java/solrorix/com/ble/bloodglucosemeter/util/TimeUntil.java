/*
 * Converts between calendar text and Unix timestamps in seconds, and computes ages and birthday
 * gaps from the device clock. Most methods build a new SimpleDateFormat on each call in the
 * default time zone, format or parse with it, then turn milliseconds into seconds, either by
 * dividing by 1000 or by dropping the last three digits of the millisecond string.
 * getMonthstart_stopTime uses leapYear to find the month length and can pass its bounds to
 * str2LongTime. getNowage splits the "yyyy-MM-dd" text from getNowTimeNotSecond, and getOlde
 * passes month-day strings to getTwoDay. No state is kept between calls.
 */
package solrorix.com.ble.bloodglucosemeter.util;

import android.annotation.SuppressLint;
import android.text.format.Time;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeUntil {
    //判断闰年
    public static boolean leapYear(int year) {
        // && binds tighter than ||, so this is true for multiples of 400, or for multiples of 4
        // that are not multiples of 100. For example, 2000 and 2024 give true and 1900 gives
        // false.
        return ((year % 400 == 0) || (year % 4 == 0)
                && (year % 100 != 0));
    }

    // 入参：年，月 返回：每个月开始&结束的时间戳
    // 入参：nian ，yue,是否需要输出what
    public static String[] getMonthstart_stopTime(String year, String month, boolean what) {
        // Month lengths are indexed by month minus one. Only February is changed, to 29, and only
        // when leapYear holds for the parsed year.
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int Iyear = Integer.parseInt(year);//在此要正确分析合理性
        int Imonth = Integer.parseInt(month);//在此要正确分析合理性
        if (leapYear(Iyear)) {
            days[1] = 29;
        }
        // Imonth must be 1 to 12, or this index throws ArrayIndexOutOfBoundsException. For
        // example, year "2024" and month "2" give Idays 29, so the end string reads
        // "2024年2月29日23时59分59秒".
        int Idays = days[Imonth - 1];
        String[] dateTime = new String[2];
        dateTime[0] = Iyear + "年" + Imonth + "月" + "01日" + "00时00分00秒";// 设置成你需要的格式就OK了
        dateTime[1] = Iyear + "年" + Imonth + "月" + Idays + "日" + "23时59分59秒";// 设置成你需要的格式就OK了
        // When what is true, both strings are replaced by epoch-second strings that str2LongTime
        // parses with the same Chinese pattern. If a parse fails, that element becomes null.
        if (what == true) {
            dateTime[0] = str2LongTime(dateTime[0], "yyyy年MM月dd日HH时mm分ss秒");
            dateTime[1] = str2LongTime(dateTime[1], "yyyy年MM月dd日HH时mm分ss秒");
        }
        return dateTime;

    }

    // 计算时间给定生日返回年龄
    public static int getNowage(String birth) {
        // birth must be dash-separated year-month-day. Each part is subtracted from today's, and
        // one year is taken off if the birthday month, or the birthday day in the same month, has
        // not come yet. Example: birth 1990-08-15 and today 2024-08-10 give y=34, m=0, d=-5, so
        // age is 33.
        int age = 0;
        String strbir[] = birth.split("-");
        String nowtime[] = getNowTimeNotSecond().split("-");
        int y = Integer.parseInt(nowtime[0]) - Integer.parseInt(strbir[0]);
        int m = Integer.parseInt(nowtime[1]) - Integer.parseInt(strbir[1]);
        int d = Integer.parseInt(nowtime[2]) - Integer.parseInt(strbir[2]);
        if (m < 0) {
            age = y - 1;
        } else if (m == 0) {
            if (d >= 0) {
                age = y;
            } else if (d < 0) {
                age = y - 1;
            }
        } else if (m > 0) {
            age = y;
        }
        return age;
    }

    public static String getNowTime() {
        // Current local time, to the minute.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date(System.currentTimeMillis());
        String str = sp.format(d);
        return str;
    }
//获得当前的年月日
    public static String getNowTimeNotSecond() {
        // The zero-padded "yyyy-MM-dd" form that getNowage splits on '-'.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(System.currentTimeMillis());
        String str = sp.format(d);
        return str;
    }
//获得当前年
    @SuppressLint("SimpleDateFormat")
    public static String getYear() {
        SimpleDateFormat sp = new SimpleDateFormat("yyyy");
        Date d = new Date(System.currentTimeMillis());
        String str = sp.format(d);
        return str;
    }
    //获得当前月
    @SuppressLint("SimpleDateFormat")
    public static String getMonth() {
        SimpleDateFormat sp = new SimpleDateFormat("MM");
        Date d = new Date(System.currentTimeMillis());
        String str = sp.format(d);
        return str;
    }
    //获得当前天
    @SuppressLint("SimpleDateFormat")
    public static String getDay() {
        SimpleDateFormat sp = new SimpleDateFormat("dd");
        Date d = new Date(System.currentTimeMillis());
        String str = sp.format(d);
        return str;
    }

    public static String getNowTimeHMS() {
        // Time.month counts from 0, hence the +1. No field is zero-padded, and date and time are
        // separated by two spaces, e.g. "2024-3-5  9:7:2".
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month + 1;
        int date = t.monthDay;
        int hour = t.hour; // 0-23
        int minute = t.minute;
        int second = t.second;
        return year + "-" + month + "-" + date + "  " + hour + ":" + minute
                + ":" + second;
    }

    /**
     * cc_time holds seconds since the epoch. It is multiplied by 1000 because Date takes
     * milliseconds, and a non-numeric string throws NumberFormatException.
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000));
        return re_StrTime;
    }

    public static String getStrTime2(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000));
        return re_StrTime;
    }

    /**
     * The parsed date is midnight local time. Its millisecond value loses its last three
     * characters, which gives whole seconds, e.g. "1700000000000" becomes "1700000000". The
     * formatted string assigned just before is overwritten, and the method returns null if parsing
     * fails.
     */
    public static String getlongTime(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = sdf.format(d);
            String str = String.valueOf(l);
            re_time = str.substring(0, str.length() - 3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * Same steps as getlongTime, but the input is "yyyy-MM-dd".
     */
    public static String getlongTime2(String user_time) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = sdf.format(d);
            String str = String.valueOf(l);
            re_time = str.substring(0, str.length() - 3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /*
     * 将时间转换为时间戳
     */
    public static long getTimelong(String time) throws ParseException {
        // A ParseException reaches the caller. The result is seconds, truncated by integer
        // division.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(time);
        long datetime = date.getTime();
        return datetime / 1000;
    }

    /**
     * Reads slash-separated dates such as "2024/03/05" as local midnight and returns seconds.
     */
    public static long getTimelongNot(String time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy/MM/dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long datetime = date.getTime();
        return datetime / 1000;
    }
    /*
     * 将时间戳转换为时间
     */
    public static String convertTotime(long mill,String format) {
        // mill is in seconds. An invalid pattern makes the SimpleDateFormat constructor throw,
        // which is caught, so the method returns "".
        Date date = new Date(mill * 1000);
        String strs = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            strs = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strs;
    }

    /**
     * A general form of getlongTime with a caller-supplied pattern; getMonthstart_stopTime uses it
     * to turn its bounds into seconds.
     */
    public static String str2LongTime(String user_time, String format) {
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            re_time = sdf.format(d);
            String str = String.valueOf(l);
            re_time = str.substring(0, str.length() - 3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    //得到结束时间
    public static String getEndtime(){
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(System.currentTimeMillis());
        String str = sp.format(d);
        // Today's date plus 23:59:59 is parsed back, which gives the last second of the local day.
        str=str+" "+"23:59:59";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert date != null;
        long datetime = date.getTime();
        return (datetime / 1000)+"";
    }
    //一星期开始时间
    public static String getStartWeekTime(){
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(date);
        // Moves the calendar back seven calendar days, then takes midnight of that day. For
        // example, a call on 2024-03-10 at 15:00 gives "2024-03-03 00:00:00", returned as epoch
        // seconds.
        calendar.add(calendar.DATE,-7);
        String str = sdf.format(calendar.getTime());
        str=str+" 00:00:00";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date userDate = null;
        try {
            userDate = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert userDate != null;
        long datetime = userDate.getTime();
        return (datetime / 1000)+"";
    }
    //一个月开始时间
    public static String getStartTime(){
        Date date=new Date();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar= Calendar.getInstance();
        calendar.setTime(date);
        // Same as getStartWeekTime, but 30 days back.
        calendar.add(calendar.DATE,-30);
        String str = sdf.format(calendar.getTime());
        str=str+" 00:00:00";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date userDate = null;
        try {
            userDate = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert userDate != null;
        long datetime = userDate.getTime();
        return (datetime / 1000)+"";
    }

    //一年开始时间
        public static String getStarttimeYear() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same approach, 365 days back, so across a leap day it lands one calendar day later than
        // the same date a year ago.
        calendar.add(calendar.DATE, -365);
        String str = sdf.format(calendar.getTime());
        str = str + " 00:00:00";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date userDate = null;
        try {
            userDate = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        assert userDate != null;
        long datetime = userDate.getTime();
        return (datetime / 1000) + "";
    }
    public static String long2StrTime(String cc_time) {
        String re_StrTime = null;
        // Formats epoch seconds with the same Chinese date-time pattern that
        // getMonthstart_stopTime builds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
        // 例如：cc_time=1291778220
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000));
        return re_StrTime;
    }
    public static String changeTime(String time) {
        String stringMonth;
        String stringDay;
        StringBuilder buffer = new StringBuilder();
        // The input must have a four-digit year and a separator at index 4. The month is read from
        // index 5 up to the last '-', and the day follows that dash. For example, "2024-3-5" gives
        // month "3" and day "5", and the result is "2024-03-05". indexOf is only printed.
        String year = time.substring(0, 4);
        int indexOf1 = time.lastIndexOf("-");
        int indexOf = time.indexOf("-");
        System.out.println(indexOf1 + " " + indexOf);
        String substring2 = time.substring(5, indexOf1);
        int month = Integer.valueOf(substring2);
        String substring3 = time.substring(indexOf1 + 1);
        int day = Integer.valueOf(substring3);
        System.out.println(month);
        System.out.println(day);
        // Values up to 9 get a leading zero, so the output month and day always have two digits
        // for values 0 to 99.
        if (month > 9) {
            stringMonth = month+"";
        } else {
            stringMonth = "0" + month;
        }
        if (day > 9) {
            stringDay = day+"";
        } else {
            stringDay = "0" + day;
        }
        buffer.append(year).append("-").append(stringMonth).append("-").append(stringDay);
        return buffer.toString();
    }
    public static String changeTime2(String time) {
        String stringMonth;
        String stringDay;
        StringBuilder buffer = new StringBuilder();
        // Same parsing as changeTime. "2024-3-5" becomes "2024年03月05日".
        String year = time.substring(0, 4);
        int indexOf1 = time.lastIndexOf("-");
        int indexOf = time.indexOf("-");
        System.out.println(indexOf1 + " " + indexOf);
        String substring2 = time.substring(5, indexOf1);
        int month = Integer.valueOf(substring2);
        String substring3 = time.substring(indexOf1 + 1);
        int day = Integer.valueOf(substring3);
        System.out.println(month);
        System.out.println(day);
        if (month > 9) {
            stringMonth = month+"";
        } else {
            stringMonth = "0" + month;
        }
        if (day > 9) {
            stringDay = day+"";
        } else {
            stringDay = "0" + day;
        }
        buffer.append(year).append("年").append(stringMonth).append("月").append(stringDay).append("日");
        return buffer.toString();
    }

    public static String changeTime3(String time) {
        String stringMonth;
        String stringDay;
        StringBuilder buffer = new StringBuilder();
        String year = time.substring(0, 4);
        // Same as changeTime2, but for slash input. "2024/3/5" becomes "2024年03月05日".
        int indexOf1 = time.lastIndexOf("/");
        String substring2 = time.substring(5, indexOf1);
        int month = Integer.valueOf(substring2);
        String substring3 = time.substring(indexOf1 + 1);
        int day = Integer.valueOf(substring3);
        if (month > 9) {
            stringMonth = month+"";
        } else {
            stringMonth = "0" + month;
        }
        if (day > 9) {
            stringDay = day+"";
        } else {
            stringDay = "0" + day;
        }
        buffer.append(year).append("年").append(stringMonth).append("月").append(stringDay).append("日");
        return buffer.toString();
    }
    //日期比较差距
    @SuppressLint("SimpleDateFormat")
    public static Map<String, Integer> getOlde(String birthday) {
        // year, month and day hold the elapsed age with borrowing. month2 and day2 hold the months
        // and days until the birthday comes round again, and days holds getTwoDay's gap between
        // today's and the birthday's month-day. Any exception, including an unparsable birthday,
        // is logged and the method returns null.
        int year;
        int month;
        int month2;
        int day2;
        try {
            Map<String, Integer> map = new HashMap<>();
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cToday = Calendar.getInstance();
            // Non-padded "M-d" strings, parsed later with "MM-dd" by getTwoDay.
            String time2= (cToday.get(Calendar.MONTH) + 1)+"-"+cToday.get(Calendar.DATE);
            Calendar cBirth = Calendar.getInstance();
            cBirth.setTime(myFormatter.parse(birthday));
            String time3= (cBirth.get(Calendar.MONTH) + 1)+"-"+cBirth.get(Calendar.DATE);
            int day = cToday.get(Calendar.DATE) - cBirth.get(Calendar.DATE);
            month = cToday.get(Calendar.MONTH) - cBirth.get(Calendar.MONTH);
            year = cToday.get(Calendar.YEAR) - cBirth.get(Calendar.YEAR);
            // Birthday month is later in the year than today. Example: today 2024-03-10 and birth
            // 1990-05-05 give day2=-5 and month2=2. Borrowing makes month2 1, moves cToday to
            // February 2024 and adds 29, so day2 is 24.
            if (cBirth.get(Calendar.MONTH) > cToday.get(Calendar.MONTH)) {
                day2 = cBirth.get(Calendar.DATE) - cToday.get(Calendar.DATE);
                Log.i("info1", day2 + "");
                month2 = cBirth.get(Calendar.MONTH) - cToday.get(Calendar.MONTH);
                Log.i("info1", month2 + "");
                if (day2 < 0) {
                    month2 = month2 - 1;
                    Log.i("info1", month2 + "------");
                    // cToday is changed here, so the later borrow for day reads the month before
                    // the already shifted month.
                    cToday.add(Calendar.MONTH, -1);
                    day2 = day2 + cToday.getActualMaximum(Calendar.DAY_OF_MONTH);
                    Log.i("info1", day2 + "over");
                }
                map.put("day2",day2);
                map.put("month2",month2);
            } else if (cBirth.get(Calendar.MONTH) == cToday.get(Calendar.MONTH)) {
                day2 = cBirth.get(Calendar.DATE) - cToday.get(Calendar.DATE);
                System.out.println("====1======:" + day2);
                month2 = cBirth.get(Calendar.MONTH) - cToday.get(Calendar.MONTH);
                System.out.println("====2======:" + month2);

                if (day2 < 0) {
                    month2 = month2 - 1;
                    System.out.println("====3======:" + month2);
                    cToday.add(Calendar.MONTH, -1);
                    day2 = day2
                            + cToday.getActualMaximum(Calendar.DAY_OF_MONTH);
                    System.out.println("====4======:" + day2);

                }
                if (month2 < 0) {
                    // Wraps a negative month count into 0 to 11, e.g. -1 becomes 11.
                    month2 = (month2 + 12) % 12;
                }
                map.put("day2",day2);
                map.put("month2",month2);
            } else if (cBirth.get(Calendar.MONTH) < cToday.get(Calendar.MONTH)) {

                day2 = cBirth.get(Calendar.DATE) - cToday.get(Calendar.DATE);
                month2 = cBirth.get(Calendar.MONTH) - cToday.get(Calendar.MONTH);
                if (day2 < 0) {
                    month2 = month2 - 1;
                    cToday.add(Calendar.MONTH, -1);
                    day2 = day2 + cToday.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                if (month2 < 0) {
                    month2 = (month2 + 12) % 12;
                }
                map.put("day2",day2);
                map.put("month2",month2);
            }
            // Borrows a month's length when today's day is before the birth day. Continuing the
            // example, day=5 needs no borrow, then month=-2 wraps to 10 and year drops from 34 to
            // 33.
            if (day < 0) {
                month = month - 1;
                cToday.add(Calendar.MONTH, -1);
                day = day + cToday.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (month < 0) {
                month = (month + 12) % 12;
                year--;
            }
            map.put("year",year);
            map.put("month",month);
            map.put("day",day);
            // getTwoDay returns "" on a parse error, which makes parseInt throw, so the catch
            // returns null. In the example, "3-10" minus "5-5" gives -56.
            map.put("days",Integer.parseInt(getTwoDay(time2,time3)));
            return map;
        } catch (Exception e) {
            Log.e("", "+++++++++++++++++++++++++++++++" + e.getMessage());
        }
        return null;

    }
    public static String getTwoDay(String sj1, String sj2) {
        // Without a year, both dates fall in 1970, so the difference ignores the real years and
        // leap days. The division truncates toward zero.
        SimpleDateFormat myFormatter = new SimpleDateFormat("MM-dd");
        long day = 0l;
        try {
            Date date = myFormatter.parse(sj1);
            Date mydate = myFormatter.parse(sj2);
            day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (Exception e) {
            return "";
        }
        return day + "";
    }
}
