/*
 * Shows a weight picker whose first NumberPicker holds the whole part and whose second holds a
 * single digit from 0 to 9, then passes the chosen value to a Resultant callback when Set is
 * pressed. With unit true the whole part spans 30 to 180; with false it spans 80 to 550 and the
 * label reads lb. In that pound mode the incoming weight goes through Utils.getLB before display
 * and the result through Utils.getKG, so input and output pass through matching calls. Cancel
 * closes without calling back.
 */
package taltelin.mlhome.classes;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;

public class DialogW {
    public DialogW(Context cont, final boolean unit, float weight, final Resultant r) {
		// Without a callback or a context the constructor returns and no dialog appears.
		if (r==null || cont==null) return;
        final Dialog d = new Dialog(cont);
        d.setTitle(R.string.dialog_set_weight_title);
        d.setContentView(R.layout.wight_dialog);
        final NumberPicker np = d.findViewById(R.id.wNum1);
        final NumberPicker np2 = d.findViewById(R.id.wNum2);

        np.setWrapSelectorWheel(false);
        np2.setMaxValue(9);
        np2.setMinValue(0);
        if (unit) {
            np.setMaxValue(180);
            np.setMinValue(30);
        } else {
            np.setMaxValue(550);
            np.setMinValue(80);
            ((TextView) d.findViewById(R.id.wVal)).setText(cont.getString(R.string.txt_lb));
        }
        np2.setWrapSelectorWheel(false);
        // A weight of 0 or less leaves both pickers as the range setup above left them.
        if (weight > 0) {
            np.setValue(Utils.getKGOnly(unit ? weight : Utils.getLB(weight)));
            np2.setValue(Utils.getGOnly(!unit ? Utils.getLB(weight) : weight));
        }
        d.findViewById(R.id.wSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDoubleFrom2Int joins the whole-part and digit picker values into one float.
                if (unit) r.result(Utils.getDoubleFrom2Int(np.getValue(), np2.getValue()));
                else
                    r.result(Utils.getKG(Utils.getDoubleFrom2Int(np.getValue(), np2.getValue())));
                d.dismiss();
            }
        });
        d.findViewById(R.id.wCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        if (d.getWindow() != null) d.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        d.show();
    }

    public interface Resultant {
        void result(float res);
    }
}
