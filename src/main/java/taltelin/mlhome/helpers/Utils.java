/*
 * Static helpers for lenient parsing of numbers from text, falling back to -1 or 0, and for
 * centimetre/feet-inch and kilogram/pound conversion. Other helpers parse and format dates in the
 * "yyyy-MM-dd" and "dd.MM.yyyy" forms with optional "HH:mm", show toasts, size dialogs from the
 * screen width, animate numbers on TextViews and check elapsed time against SharedPreferences. The
 * date helpers feed one another. getCalendar normalises input through getDBDate,
 * timaPassedFromStart stores a timestamp via getNowToDb and reads it back through getCalendarTime,
 * and getDateMinus starts from today's midnight and prints with getDateLine.
 */
package taltelin.mlhome.helpers;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * Returns -1 for null, empty or unparsable input, e.g. "12a" gives -1.
     */
    public static Integer getIntData(String sInt) {
        if (sInt == null || sInt.equals("")) {
            return -1;
        } else
            try {
                return Integer.parseInt(sInt);
            } catch (Exception e) {
                return -1;
            }
    }

         /**
          * Parses as a float. Null, empty or unparsable input gives -1.
          */
         public static float getDoubleData(String sInt) {
        if (sInt == null || sInt.equals("")) {
            return -1;
        } else
            try {
                return Float.parseFloat(sInt);
            } catch (Exception e) {
                return -1;
            }
    }

    /**
     * Whole feet in a centimetre value, truncated: 180 / 30.48 = 5.9 gives 5. Zero or negative
     * gives 0.
     */
    public static Integer getUnitFeet(Integer sm) {
        if (sm <= 0) return 0;
        return (int) ( sm / 30.48);
    }



    /**
     * Inches left over after whole feet: 180 cm is 5 feet, 180 / 2.54 = 70.87, minus 60 leaves
     * 10.87, truncated to 10.
     */
    public static Integer getUnitInc(Integer sm) {
        if (sm <=0) return 0;
        int feet= (int) ( sm / 30.48);
        return (int) (sm / 2.54 - feet * 12);
    }



    /**
     * Adds one extra inch before truncating so results read back through getUnitFeet/getUnitInc. 5
     * ft 10 in gives 152.4 + 27.94 = 180.34, so 180, which reads back as 5 ft 10 in. Without the
     * extra inch it would give 177, which reads back as 5 ft 9 in.
     */
    public static Integer getSM(int feet, int inches) {
        return (int) (feet * 30.48 + (inches + 1) * 2.54);
    }

    /**
     * Truncates toward zero, e.g. 72.9 gives 72.
     */
    public static Integer getKGOnly(float kglb) {
        return (int) kglb;
    }
     /**
      * First decimal digit after rounding to one place: 72.46 formats as "72.5" and returns 5. The
      * US locale keeps the separator a dot so the split works. Zero or negative returns 0.
      */
     public static Integer getGOnly(float kglb) {
         if (kglb <= 0) return 0;
         String clean = String.format(Locale.US, "%.1f", kglb);
         if (clean.contains(".")) {
             try {
                 return Integer.parseInt(clean.split("\\.")[1]);
             } catch (Exception e) {
                 return 0;
             }
         } else return 0;
    }
    /**
     * Rebuilds a value from a whole part and a tenths digit, e.g. 72 and 5 give 72.5.
     */
    public static float getDoubleFrom2Int(int v1, int v2) {
        return v1 + v2 / 10.0f;
    }
    /**
     * getKG divides by the same factor, so the two invert each other up to float rounding.
     */
    public static float getLB(float kg) {
        return 2.20462f * kg;
    }

    public static float getKG(float lb) {
        return lb / 2.20462f;
    }

    /**
     * Midnight of the given day. getDBDate normalises the input to yyyy-MM-dd, accepting
     * dd.MM.yyyy and dropping a trailing time. A parse failure falls back to today, and the time
     * fields are zeroed so values compare by day only.
     */
    public static Calendar getCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date calenderDate;
            calenderDate = new SimpleDateFormat("yyyy-MM-dd").parse(getDBDate(date));
            calendar.setTime(calenderDate);
        } catch (Exception e) {
            calendar.setTime(new Date());
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    public enum TimaPassedFromStart {
        hours, minutes, seconds
    }

    /**
     * Chooses a pattern by the separators present: dots mean day-first, dashes year-first, and a
     * space adds HH:mm. Empty input, input matching no branch, a parse error or null input (caught
     * as an exception) all leave the current time. Only seconds and milliseconds are cleared.
     */
    public static Calendar getCalendarTime(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date calenderDate;
            if (date.equals("")) {
                calendar.setTime(new Date());
            } else if (date.contains(" ") && date.contains(".")) {
                calenderDate = new SimpleDateFormat("dd.MM.yyyy HH:mm").parse(date);
                calendar.setTime(calenderDate);
            } else if (date.contains(".")) {
                calenderDate = new SimpleDateFormat("dd.MM.yyyy").parse(date);
                calendar.setTime(calenderDate);
            } else if (date.contains(" ") && date.contains("-")) {
                calenderDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
                calendar.setTime(calenderDate);
            } else if (date.contains("-")) {
                calenderDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                calendar.setTime(calenderDate);
            }
        } catch (Exception e) {
            calendar.setTime(new Date());
        }
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar;
    }

    /**
     * Normalises to yyyy-MM-dd. Text after the first space is dropped, dash-separated text is
     * returned unchanged, and dotted parts are reversed. Null, empty, or fewer than three dotted
     * parts yields today.
     */
    private static String getDBDate(String date) {
        if (date == null || date.equals("")) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        if (date.contains(" ")) date = date.split(" ")[0];
        if (date.contains("-")) {
            return date;
        }
        try {
            String[] d = date.split("\\.");
            return d[2] + "-" + d[1] + "-" + d[0];
        } catch (Exception e) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
    }

    public static void toast(Context c, String text) {
        Toast.makeText(c, text, Toast.LENGTH_LONG).show();
    }
    /**
     * The Integer unboxes to makeText's resource-id overload, so it must be a string resource id,
     * not a number to display.
     */
    public static void toast(Context c, Integer text) {
        Toast.makeText(c, text, Toast.LENGTH_LONG).show();
    }

    /**
     * "-" gives yyyy-MM-dd, "--" adds HH:mm, "." gives dd.MM.yyyy, ".." adds HH:mm, and "t" gives
     * HH:mm alone. A null date, or a null, empty or unknown mode, gives "". Calendar months are
     * zero-based, hence the +1.
     */
    public static String getDateLine(Calendar date, String dateMode) {
        if (date == null || dateMode == null || dateMode.equals("")) return "";
        switch (dateMode) {
            case "-"   : return String.format(Locale.US, "%d-%02d-%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
            case "--"  : return  String.format(Locale.US, "%d-%02d-%02d %02d:%02d", date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
            case ".."  : return String.format(Locale.US, "%02d.%02d.%d %02d:%02d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
            case "t"   : return String.format(Locale.US, "%02d:%02d", date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE));
            case "."   : return String.format(Locale.US, "%02d.%02d.%d", date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH) + 1, date.get(Calendar.YEAR));
            default    : return "";
        }

    }

    /**
     * Short date in the device locale. A failure such as a null calendar falls back to today.
     */
    public static String getDotDate(Calendar date) {
        try {
            Date dt = date.getTime();
            return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(dt);
        } catch (Exception e) {
            return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date());
        }
    }

    /**
     * Returns 86% of the display width in pixels.
     */
    static int getDialogWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width * 0.86);
    }
    /**
     * percentage runs on a 0–100 scale: 1080 px at 90 gives 972.
     */
    public static int getDialogWidth(Activity activity, float percentage) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return (int) (width * (percentage / 100));
    }

    /**
     * Removes each y/Y together with one neighbouring character on each side, so the year's
     * separator goes too. For example, "dd.MM.yy" becomes "dd.MM" and "M/d/yy" becomes "M/d".
     */
    public static String getDotDateNoYear(Calendar date) {
        SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
        String updatedPattern = sdf.toLocalizedPattern().replaceAll(".?[Yy].?", "");
        return new SimpleDateFormat(updatedPattern).format(date.getTime());
    }

    /**
     * Tokens that fail to parse are skipped silently, including empty ones from doubled spaces.
     * For example, "3  x 7" gives [3, 7].
     */
    public static ArrayList<Integer> getListFromString(String s) {
        ArrayList<Integer> res = new ArrayList<>();
        if (s == null || s.equals("")) return res;
        if (!s.contains(" ")) {
            try {
                res.add(Integer.parseInt(s));

            } catch (Exception e) {

            }
            return res;
        } else {
            String[] ss = s.split(" ");
            for (String one : ss) {
                try {
                    res.add(Integer.parseInt(one));
                } catch (Exception e) {

                }
            }
            return res;
        }
    }

    /**
     * Joins items' string forms with spliter. The separator is only added once res is non-empty,
     * so leading items that print as "" contribute nothing.
     */
    public static <T> String getStringFromList(ArrayList<T> list, String spliter) {
        if (list == null || list.size() == 0) return "";
        String res = "";
        for (T item : list) {
            if (!res.equals("")) res += spliter;
            res += item;
        }
        return res;
    }

    /**
     * Uses the yyyy-MM-dd HH:mm form that getCalendarTime reads back.
     */
    public static String getNowToDb() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    // True if the screen height in pixels is at least min
    public static boolean isDeviceHeightAtLeast(Context context, int min) {
        return context.getResources().getDisplayMetrics().heightPixels >= min;
    }

    /**
     * Over 500 ms, each animation frame overwrites the text with the current value to one decimal
     * place.
     */
    public static void animateNumber(TextView text, float start, float stop) {
        ValueAnimator mAnim = ValueAnimator.ofFloat(start, stop);
        mAnim.setDuration(500);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                text.setText(String.format(Locale.US, "%.1f", (float) animation.getAnimatedValue()));
            }
        });
        mAnim.start();
    }
    public static void animateNumber(TextView text, int start, int stop) {
        ValueAnimator mAnim = ValueAnimator.ofInt(start, stop);
        mAnim.setDuration(500);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                text.setText(String.format(Locale.US, "%d", (int) animation.getAnimatedValue()));
            }
        });
        mAnim.start();
    }
    /**
     * Splits the animated count into two zero-padded fields, quotient and remainder by 60: 125
     * shows "02:05".
     */
    public static void animateTime(TextView text, int start, int stop) {
        ValueAnimator mAnim = ValueAnimator.ofInt(start, stop);
        mAnim.setDuration(500);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                text.setText(String.format(Locale.US, "%02d:%02d", (int) animation.getAnimatedValue() / 60, (int) animation.getAnimatedValue() % 60));
            }
        });
        mAnim.start();
    }

    /**
     * Checks whether at least passed units have elapsed since the time stored under prefId in
     * "myprefs". The first call finds nothing, stores now and returns false. Later calls leave the
     * stored time unchanged, since updating it is setTimaPassedFromStart's job.
     */
    public static boolean timaPassedFromStart(Context c, String prefId, TimaPassedFromStart mode, int passed) {
        SharedPreferences p = c.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String oldTime = p.getString(prefId, "");
        if (oldTime.equals("")) {
            setTimaPassedFromStart(c, prefId);
            return false;
        }
        Calendar oldCal = getCalendarTime(oldTime);
        Calendar nowCal = getCalendarTime("");
        // Both times have seconds cleared, so the difference counts whole minutes. For example,
        // stored 10:00 and now 10:59:40 give 3540 s, which is 0 hours after integer division.
        int passedSeconds = (int) ((nowCal.getTimeInMillis() - oldCal.getTimeInMillis()) / 1000);
        switch (mode) {
            case hours:
                return (passedSeconds / 3600) >= passed;
            case minutes:
                return (passedSeconds / 60) >= passed;
            case seconds:
                return passedSeconds >= passed;
            default:
                return passedSeconds >= passed;
        }


    }

    public static void setTimaPassedFromStart(Context c, String prefId) {
        c.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putString(prefId, getNowToDb()).apply();
    }
    /**
     * Today's midnight minus a span, formatted as yyyy-MM-dd. Months count as 30 days, "year"
     * moves back one calendar year, and any other key returns today. A null key throws from the
     * switch.
     */
    public static String getDateMinus(String by) {
        Calendar cal = getCalendar("");
        switch (by) {
            case "week"  : cal.add(Calendar.DATE, -7); break;
            case "month" : cal.add(Calendar.DATE, -30); break;
            case "month3": cal.add(Calendar.DATE, -90); break;
            case "month6": cal.add(Calendar.DATE, -180); break;
            case "year"  : cal.add(Calendar.YEAR, -1); break;
        }

        return getDateLine(cal, "-");
    }
}
