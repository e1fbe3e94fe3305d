package taltelin.mlhome.helpers;

import android.content.Context;

import java.util.Locale;

import taltelin.mlhome.R;
import taltelin.mlhome.classes.MParameters;

/**
 * Shows stored values in the user's units. Weights are stored in kilograms and lengths in
 * centimetres; with unit false (not metric) they are shown in pounds and in feet and inches.
 */
public class Converter {
    private final Context cont;
    private final boolean unit;

    public Converter(Context cont) {
        this(cont, new MParameters(cont).unit);
    }

    public Converter(Context cont, boolean unit) {
        this.cont = cont;
        this.unit = unit;
    }

    /**
     * A whole weight in kilograms, e.g. 72 gives "72" (metric) or "159" (pounds); withUnit adds
     * the unit word.
     */
    public String getValWe(int kg, boolean withUnit) {
        int value = unit ? kg : Math.round(Utils.getLB(kg));
        String res = String.format(Locale.US, "%d", value);
        return withUnit ? res + " " + cont.getString(unit ? R.string.txt_kg : R.string.txt_lb) : res;
    }

    /**
     * A length in centimetres, "" when it is not above 0. Metric gives "90" or "90 cm"; otherwise
     * feet and inches as 2'11".
     */
    public String getValueEmpty(int sm, boolean withUnit) {
        if (sm <= 0) return "";
        if (!unit)
            return String.format(Locale.US, "%d'%d\"", Utils.getUnitFeet(sm), Utils.getUnitInc(sm));
        String res = String.format(Locale.US, "%d", sm);
        return withUnit ? res + " " + cont.getString(R.string.txt_sm) : res;
    }

    /**
     * A stored weight text in kilograms shown with one decimal and its unit, e.g. "72.5 kg" or
     * "159.8 lb". Empty, unreadable and not-entered (not above 0) values give "".
     */
    public String getWeightString(String kg) {
        float value = getClearedValue(kg);
        if (value <= 0) return "";
        return String.format(Locale.US, "%.1f %s", unit ? value : Utils.getLB(value),
                cont.getString(unit ? R.string.txt_kg : R.string.txt_lb));
    }

    /**
     * The number in a stored text, in the stored unit; unreadable text gives 0.
     */
    public float getClearedValue(String value) {
        if (value == null) return 0;
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The whole number in a stored text such as "90" or "90.0"; unreadable text gives 0.
     */
    public static int getClearedValueOfInt(String value) {
        if (value == null) return 0;
        try {
            return (int) Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
