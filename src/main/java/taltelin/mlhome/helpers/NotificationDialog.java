/*
 * Builds and shows a dialog for creating or editing one NotificationClass record. init loads the
 * record, copies its name, time, repeat type and seven dof flags into the views, and from then on
 * each listener writes the user's changes straight into that same nc object. Nothing is stored
 * until Set passes its checks and calls nc.save(), or Delete calls nc.delete(). Both of those then
 * run the optional NotifResult callback and dismiss the dialog. Cancel only dismisses, so any
 * edits made to nc are dropped with it.
 */
package taltelin.mlhome.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import taltelin.mlhome.classes.NotificationClass;
import taltelin.mlhome.R;

public class NotificationDialog {
    /**
     * Callback run after a successful save or delete so the caller can refresh; it is not called
     * on cancel or when Set's checks fail.
     */
    public interface NotifResult {
        void resultant();
    }

    /**
     * activity serves as the dialog context and as the source of strings and toasts; notifResult
     * may be null.
     */
    public static void init(final Activity activity, final int notifId, final NotifResult notifResult) {
        final Dialog d = new Dialog(activity);
        // No title bar and a transparent window background, so only the layout's own drawing is
        // visible.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.dialog_notif);
        final NotificationClass nc;
        // -1 selects the one-argument constructor; any other value is handed to the constructor
        // that takes an id.
        if (notifId == -1)
            nc = new NotificationClass(activity);
        else {
            nc = new NotificationClass(activity, notifId);
        }
        ((TextView) d.findViewById(R.id.dnTitle)).setText(activity.getString(nc.nid == -1? R.string.dntitle1:R.string.dntitle2));
        ((EditText) d.findViewById(R.id.dnName)).setText(nc.name);
        ((TextView) d.findViewById(R.id.dnTime)).setText(Utils.getDateLine(nc.time, "t"));
        ((RadioButton) d.findViewById(R.id.dnT1)).setChecked(nc.repeatType == 1);
        ((RadioButton) d.findViewById(R.id.dnT2)).setChecked(nc.repeatType == 2);
        // The extra dof row is shown only for repeat type 2; type 1 or any other value hides it.
        d.findViewById(R.id.dnT2LL).setVisibility(nc.repeatType==2?View.VISIBLE:View.GONE);

        // The two radio listeners only set repeatType and recompute the dof row's visibility with
        // the same rule used at load.
        d.findViewById(R.id.dnT1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nc.repeatType = 1;
                d.findViewById(R.id.dnT2LL).setVisibility(nc.repeatType==2?View.VISIBLE:View.GONE);
            }
        });
        d.findViewById(R.id.dnT2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nc.repeatType = 2;
                d.findViewById(R.id.dnT2LL).setVisibility(nc.repeatType==2?View.VISIBLE:View.GONE);
            }
        });
        // Each toggle lldof1 to lldof7 mirrors entry 0 to 6 of nc.dof: its selected state is
        // seeded from the list, and each click flips the view and writes the new state back, so
        // view and list stay equal; e.g. tapping lldof3 while nc.dof.get(2) is false makes both
        // true.
        final LinearLayout lldof1 = d.findViewById(R.id.lldof1);
        lldof1.setSelected(nc.dof.get(0));
        lldof1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof1.setSelected(!lldof1.isSelected());
                nc.dof.set(0, lldof1.isSelected());
            }
        });
        final LinearLayout lldof2 = d.findViewById(R.id.lldof2);
        lldof2.setSelected(nc.dof.get(1));
        lldof2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof2.setSelected(!lldof2.isSelected());
                nc.dof.set(1, lldof2.isSelected());
            }
        });
        final LinearLayout lldof3 = d.findViewById(R.id.lldof3);
        lldof3.setSelected(nc.dof.get(2));
        lldof3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof3.setSelected(!lldof3.isSelected());
                nc.dof.set(2, lldof3.isSelected());
            }
        });
        final LinearLayout lldof4 = d.findViewById(R.id.lldof4);
        lldof4.setSelected(nc.dof.get(3));
        lldof4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof4.setSelected(!lldof4.isSelected());
                nc.dof.set(3, lldof4.isSelected());
            }
        });
        final LinearLayout lldof5 = d.findViewById(R.id.lldof5);
        lldof5.setSelected(nc.dof.get(4));
        lldof5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof5.setSelected(!lldof5.isSelected());
                nc.dof.set(4, lldof5.isSelected());
            }
        });
        final LinearLayout lldof6 = d.findViewById(R.id.lldof6);
        lldof6.setSelected(nc.dof.get(5));
        lldof6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof6.setSelected(!lldof6.isSelected());
                nc.dof.set(5, lldof6.isSelected());
            }
        });
        final LinearLayout lldof7 = d.findViewById(R.id.lldof7);
        lldof7.setSelected(nc.dof.get(6));
        lldof7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lldof7.setSelected(!lldof7.isSelected());
                nc.dof.set(6, lldof7.isSelected());
            }
        });

        d.findViewById(R.id.dnTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the record's current hour and minute in 24-hour mode; on
                // confirm only HOUR_OF_DAY and MINUTE of nc.time change, the other Calendar fields
                // keep their values, and the label is redrawn with the same "t" format used at
                // load.
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        nc.time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        nc.time.set(Calendar.MINUTE, minute);
                        ((TextView) d.findViewById(R.id.dnTime)).setText(Utils.getDateLine(nc.time, "t"));
                    }
                }, nc.time.get(Calendar.HOUR_OF_DAY), nc.time.get(Calendar.MINUTE), true).show();
            }
        });
        // Cancel neither saves nor runs the callback, so edits already written into nc are simply
        // dropped with the dialog.
        d.findViewById(R.id.dnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // Delete is hidden while nc.nid is -1, which is also the test the title uses.
        d.findViewById(R.id.dnDelete).setVisibility(nc.nid == -1 ? View.GONE : View.VISIBLE);
        d.findViewById(R.id.dnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nc.delete();
                if (notifResult != null) notifResult.resultant();
                d.dismiss();
            }
        });
        d.findViewById(R.id.dnSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read only when Set is pressed; only the exact empty string is
                // rejected, and rejection shows a toast and keeps the dialog open.
                nc.name = ((EditText) d.findViewById(R.id.dnName)).getText().toString();
                if (nc.name.equals("")) {
                    Utils.toast(activity, activity.getString(R.string.dnNameNoToast));
                    return;
                }
                // Repeat type 2 additionally requires nc.checkDof() to pass; type 1 skips this
                // check and saves the dof flags as they are.
                if (nc.repeatType == 2 && !nc.checkDof()){
                    Utils.toast(activity, activity.getString(R.string.dofToastSelect));
                    return;
                }
                // Save comes before the callback so the caller sees the stored state when it
                // refreshes.
                nc.save();
                if (notifResult != null) notifResult.resultant();
                d.dismiss();
            }
        });
        // Animation style and width are applied to the window before show().
        d.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        d.getWindow().setLayout(Utils.getDialogWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        d.show();
    }
}
