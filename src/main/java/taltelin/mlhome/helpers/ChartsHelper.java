package taltelin.mlhome.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Labels for the charts' x axis.
 */
public class ChartsHelper {
    /**
     * A short day label: day of month and short month name, e.g. "5 Mar".
     */
    public static String getChartDate(Calendar date) {
        return new SimpleDateFormat("d MMM", Locale.getDefault()).format(date.getTime());
    }
}
