/*
 * Loads the profile values from the "myprefs" SharedPreferences into public fields at construction
 * and writes all of them back when setParams is called, so callers edit the fields in between.
 * Keys are shared with MData, though the height default here is 170 where MData uses 172.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.content.SharedPreferences;

public class MParameters {
    Context cont;
    public Boolean sex;
    public Boolean unit;
    public String bdate;
    public Integer height;
    public String sweight;
    public Integer sheya;
    public String wweight;
    public Integer stalia;
    public Integer sbedra;

    public MParameters(Context cont) {
        this.cont = cont;
        loadParams();
    }

    public static boolean getUnit(Context cont) {
        return cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).getBoolean("unit", true);
    }

    private void loadParams() {
        SharedPreferences psp = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        sex = psp.getBoolean("sex", false);
        unit = psp.getBoolean("unit", true);
        bdate = psp.getString("bdate", "01.01.1990");
        height = psp.getInt("height", 170);
        // Weights stay strings such as "70.0", matching MData, which parses wweight from text.
        sweight = psp.getString("sweight", "70.0");
        sheya = psp.getInt("sheya", 35);
        wweight = psp.getString("wweight", "70.0");
        stalia = psp.getInt("stalia", 65);
        sbedra = psp.getInt("sbedra", 95);
    }

    /**
     * Every boxed field must be non-null, since putBoolean and putInt unbox them.
     */
    public void setParams() {
        SharedPreferences.Editor psp = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        psp.putBoolean("sex", sex);
        psp.putBoolean("unit", unit);
        psp.putString("bdate", bdate);
        psp.putString("sweight", sweight);
        psp.putString("wweight", wweight);
        psp.putInt("stalia", stalia);
        psp.putInt("height", height);
        psp.putInt("sbedra", sbedra);
        psp.putInt("sheya", sheya);
        psp.apply();
    }

}
