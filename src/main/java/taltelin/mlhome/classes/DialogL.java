/*
 * Shows a number-picker dialog for a length and hands the chosen value, in the metric unit, to a
 * Resultant callback. The constructor picks either the metric layout with one picker or the
 * feet-and-inches layout with two. Both read the range or default for the given type from
 * typeLength. A length of -1 means there is no previous value, so the type's default is shown.
 */
package taltelin.mlhome.classes;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;

public class DialogL {
    private final Context context;
    private final int length;
    private final Resultant resultant;
    /**
     * Row index into typeLength, from 0 to 4; any other value fails on array access.
     */
    private int type;

    public DialogL(Context context, boolean isMetric, int length, Resultant resultant, int type) {
        this.context = context;
        this.length = length;
        this.resultant = resultant;
        this.type = type;
        // Field initializers such as typeLength run before this constructor body, so type1 and
        // type2 can already read the table.
        if (isMetric) type1();
        else type2();
    }

    private void type1(){
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.dialog_set_height_title);
        dialog.setContentView(R.layout.sm_dialog);
        final NumberPicker smNum = dialog.findViewById(R.id.smNum);
        smNum.setMinValue(typeLength[type][0]);
        smNum.setMaxValue(typeLength[type][1]);
        smNum.setValue(length == -1 ? typeLength[type][2] : length);
        smNum.setWrapSelectorWheel(false);
        dialog.findViewById(R.id.smSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultant.result(smNum.getValue());
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.smCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog.getWindow() != null) dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }
    private void type2(){
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.dialog_set_height_title);
        dialog.setContentView(R.layout.wight_dialog);
        ((TextView)dialog.findViewById(R.id.wVal)).setText(context.getString(R.string.txt_ftin));
        final NumberPicker wNum1 = dialog.findViewById(R.id.wNum1);
        final NumberPicker wNum2 = dialog.findViewById(R.id.wNum2);
        // Feet run from 0 to 9 and inches from 0 to 12 for every type. Only the starting value
        // comes from length or the type's default, split into feet and inches by Utils.
        wNum2.setMaxValue(12);
        wNum2.setMinValue(0);
        wNum1.setMaxValue(9);
        wNum1.setMinValue(0);
        wNum1.setValue(1);
        wNum1.setWrapSelectorWheel(false);
        wNum2.setWrapSelectorWheel(false);
        if (length!=-1){
            wNum1.setValue(Utils.getUnitFeet(length)); wNum2.setValue(Utils.getUnitInc(length));
        }else {
            wNum1.setValue(Utils.getUnitFeet(typeLength[type][2]));
            wNum2.setValue(Utils.getUnitInc(typeLength[type][2]));
        }
        dialog.findViewById(R.id.wSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.getSM combines the two picker values into the single metric value passed
                // to the callback, the same unit that type1 returns.
                resultant.result(Utils.getSM(wNum1.getValue(), wNum2.getValue()));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.wCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (dialog.getWindow() != null) dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }
    /**
     * Receives the picked length; it is called only from the Set buttons, never on cancel.
     */
    public interface Resultant{
        void result(int result);
    }
    // per type: min value, max value, default value
    private Integer[][] typeLength={
            {60, 250, 170}, //from 60 to 250, default 170 sm
            {40, 160, 60},
            {40, 160, 90},
            {40, 160, 90},
            {10, 80, 40}};
}
