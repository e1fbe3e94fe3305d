/*
 * Builds and shows a setup dialog before a training session starts, either for a list of activity
 * ids or for a stored complex looked up by id. Each constructor first validates its input through
 * checkStart and seeds a four-slot int array (work, ready, rest, circles). The +/- button handlers
 * capture that one array, so each click sees the changes made by earlier clicks, and they animate
 * the changed field, the total length and the calories from old to new values computed by MTrain's
 * static helpers. The OK button reads the array at click time, builds an MTrain with the sort
 * flag, dismisses the dialog and starts the intent returned by stTrain.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import taltelin.mlhome.R;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

/**
 * Declares no fields, so all the work happens in the two constructors: creating an instance is
 * what shows the dialog.
 */
public class DialogSetTrain {

    /**
     * Shows the dialog for the given activity ids, with work, ready and rest times taken from the
     * saved custom settings and one circle. If lAct is null or empty, checkStart shows an error
     * toast and no dialog is built.
     */
    public DialogSetTrain(final Activity activity, final ArrayList<Integer> lAct) {
        if (!checkStart(activity, lAct)) return;
        // work time, ready time, rest time, circles
        final int[] vals = new int[]{
                MSettings.getCustomWorkTime(activity), MSettings.getCustomReadyTime(activity),
                MSettings.getCustomRestTime(activity), 1};
        // step for each value on +/- clicks
        final int[] secToChange = {5, 5, 5, 1};
        // Removing the title and making the window background transparent lets the layout draw its
        // own frame; the null check guards getWindow before the background is set.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_set_train);
        final TextView wTime = dialog.findViewById(R.id.stdTime);
        final TextView wReady = dialog.findViewById(R.id.stdReady);
        final TextView wRest = dialog.findViewById(R.id.stdRest);
        final TextView wCircle = dialog.findViewById(R.id.stdCircle);
        final TextView wLength = dialog.findViewById(R.id.dseLength);
        final TextView wCalories = dialog.findViewById(R.id.dseCalories);
        // These fields are filled once here; after this, only the click handlers below update
        // them, through animations.
        wTime.setText(String.valueOf(vals[0]));
        wReady.setText(String.valueOf(vals[1]));
        wRest.setText(String.valueOf(vals[2]));
        wCircle.setText(String.valueOf(vals[3]));
        ((TextView)dialog.findViewById(R.id.dseProgram)).setText(R.string.customProgram);
        // This constructor takes rest, work, ready in that order, unlike getTrainTime's work,
        // ready, rest. The instance is used only to read getAvgHard and is never started.
        final MTrain myTrain = new MTrain(activity, lAct,
                vals[2], vals[0], vals[1], 2);
        int trainTime = MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3]);
        // Total seconds shown as mm:ss. For example, 125 s gives 125 / 60 = 2 and 125 % 60 = 5, so
        // "02:05"; 100 minutes or more shows three minute digits.
        wLength.setText(String.format(Locale.US, "%02d:%02d", trainTime / 60, trainTime % 60));
        int avgh = myTrain.getAvgHard();
        // Any average other than 1, 2 or 3 leaves the image that the layout sets.
        if (avgh == 1)
            ((ImageView) dialog.findViewById(R.id.dstHard)).setImageResource(R.drawable.hard1);
        else if (avgh == 2)
            ((ImageView) dialog.findViewById(R.id.dstHard)).setImageResource(R.drawable.hard2);
        else if (avgh == 3)
            ((ImageView) dialog.findViewById(R.id.dstHard)).setImageResource(R.drawable.hard3);
        ((TextView) dialog.findViewById(R.id.dseCalories)).setText(
                String.format(Locale.US, "%.0f", MTrain.getTrainCalories(activity, lAct, vals[0], vals[3])));
        ((TextView) dialog.findViewById(R.id.dstActNum)).setText(String.format(Locale.US, "%d", lAct.size()));
        // Work minus keeps work time at 10 or more. From 17 the first branch gives 12. From 12 the
        // second branch snaps to 10, since another full step would drop below 10. At 10 neither
        // branch runs and the click does nothing.
        dialog.findViewById(R.id.dstdom).setOnClickListener(v -> {
            if (vals[0] >= 10 + secToChange[0]) {
                vals[0] -= secToChange[0];
                // vals has already been lowered, so the old value for each animation is rebuilt by
                // adding the step back.
                Utils.animateNumber(wTime, vals[0] + secToChange[0], vals[0]);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0] + secToChange[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wCalories,
                        MTrain.getTrainCalories(activity, lAct, vals[0]+secToChange[0], vals[3]),
                        MTrain.getTrainCalories(activity, lAct, vals[0], vals[3])
                );
            } else if (vals[0] < 10 + secToChange[0] && vals[0] > 10) {
                // This branch animates from the current vals[0] to 10, so vals[0] must not be
                // changed until both animations have their start values.
                Utils.animateNumber(wTime, vals[0], 10);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, lAct, 10, vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wCalories,
                        MTrain.getTrainCalories(activity, lAct, vals[0], vals[3]),
                        MTrain.getTrainCalories(activity, lAct, 10, vals[3])
                );
                // Set only after the animations above, which still needed the value from before
                // the snap.
                vals[0] = 10;
            }
        });

        // Work plus has no upper bound. Both length and calories change because getTrainCalories
        // takes work time and circles.
        dialog.findViewById(R.id.dstdop).setOnClickListener(v -> {
            vals[0] += secToChange[0];
            Utils.animateNumber(wTime, vals[0] - secToChange[0], vals[0]);
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, lAct, vals[0] - secToChange[0], vals[1], vals[2], vals[3]),
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
            );
            Utils.animateNumber(
                    wCalories,
                    MTrain.getTrainCalories(activity, lAct, vals[0]-secToChange[0], vals[3]),
                    MTrain.getTrainCalories(activity, lAct, vals[0], vals[3])
            );
        });

        // Ready minus has a floor of 0 with the same snap rule: 7 goes to 2, then to 0. Calories
        // are not animated because getTrainCalories does not take ready time.
        final View readyMinus = dialog.findViewById(R.id.dstreadym);
        readyMinus.setOnClickListener(v -> {
            if (vals[1] >= secToChange[1]) {
                vals[1] -= secToChange[1];
                Utils.animateNumber(wReady, vals[1] + secToChange[1], vals[1]);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1] + secToChange[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
                );
            } else if (vals[1] < secToChange[1] && vals[1] > 0) {
                Utils.animateNumber(wReady, vals[1], 0);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, lAct, vals[0], 0, vals[2], vals[3])
                );
                // Assigned after the animation so that the length animation starts from the value
                // shown before the snap.
                vals[1] = 0;
            }
        });

        // Ready plus has no upper bound; only the ready field and the length change.
        dialog.findViewById(R.id.dstreadyp).setOnClickListener(v -> {
            vals[1] += secToChange[1];
            Utils.animateNumber(wReady, vals[1] - secToChange[1], vals[1]);
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1] - secToChange[1], vals[2], vals[3]),
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
            );

        });

        // Rest minus follows the ready rule, with a floor of 0 and a snap when less than one step
        // remains. Length is animated before the number here; the order does not matter because
        // both use values already computed.
        dialog.findViewById(R.id.dstrm).setOnClickListener(v -> {
            if (vals[2] >= secToChange[2]) {
                vals[2] -= secToChange[2];
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2] + secToChange[2], vals[3]),
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wRest, vals[2] + secToChange[2], vals[2]);
            } else if (vals[2] < secToChange[2] && vals[2] > 0) {
                Utils.animateNumber(wRest, vals[2], 0);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], 0, vals[3])
                );
                // Kept after the animations, which read the old rest value.
                vals[2] = 0;
            }
        });

        // Rest plus has no upper bound and leaves calories unchanged, like the ready buttons.
        final View restPlus = dialog.findViewById(R.id.dstrp);
        restPlus.setOnClickListener(v -> {
            vals[2] += secToChange[2];
            Utils.animateNumber(wRest, vals[2] - secToChange[2], vals[2]);
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2] - secToChange[2], vals[3]),
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
            );

        });

        // Circles never go below 1. Since the step is 1, an integer of 2 or more always lands on 1
        // or more, so no snap branch is needed. The circle count is set directly rather than
        // animated.
        final View circleMinus = dialog.findViewById(R.id.dstcm);
        circleMinus.setOnClickListener(v -> {
            if (vals[3] >= 1 + secToChange[3]) {
                vals[3] -= secToChange[3];
                wCircle.setText(String.valueOf(vals[3]));
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3] + secToChange[3]),
                        MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wCalories,
                        MTrain.getTrainCalories(activity, lAct, vals[0], vals[3] + secToChange[3]),
                        MTrain.getTrainCalories(activity, lAct, vals[0], vals[3])
                );

            }
        });
        // Circle plus has no upper bound; it updates length and calories because both depend on
        // the circle count.
        dialog.findViewById(R.id.dstcp).setOnClickListener(v -> {
            vals[3] += secToChange[3];
            wCircle.setText(String.valueOf(vals[3]));
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3] - secToChange[3]),
                    MTrain.getTrainTime(activity, lAct, vals[0], vals[1], vals[2], vals[3])
            );
            Utils.animateNumber(
                    wCalories,
                    MTrain.getTrainCalories(activity, lAct, vals[0], vals[3] - secToChange[3]),
                    MTrain.getTrainCalories(activity, lAct, vals[0], vals[3])
            );
        });
        // The sort choice lives only in the view's selected flag, which starts cleared and is read
        // when OK is clicked.
        ImageView dstSortMe = dialog.findViewById(R.id.dstSortMe);
        dstSortMe.setSelected(false);
        dstSortMe.setImageResource(R.drawable.ic_check_no);
        dstSortMe.setOnClickListener(v -> {
            // It toggles only when Money.isProEnabled is true; otherwise the pro dialog is shown
            // and the flag stays as it was, so it stays unselected for non-pro users.
            if (Money.isProEnabled(activity)) {
                dstSortMe.setSelected(!dstSortMe.isSelected());
                dstSortMe.setImageResource(
                        dstSortMe.isSelected() ? R.drawable.ic_check_yes : R.drawable.ic_check_no
                );
            } else Money.showProDialogue(activity);
        });
        // Uses vals as they are at click time, passing rest, work, ready, circles and the sort
        // flag in the MTrain constructor's order.
        dialog.findViewById(R.id.stdBOK).setOnClickListener(view -> {
            MTrain train =
                    new MTrain(activity, lAct,
                            vals[2], vals[0], vals[1],
                            vals[3], dstSortMe.isSelected());
            // The dialog is dismissed before the training activity starts, so it is not left over
            // the caller.
            dialog.dismiss();
            activity.startActivity(train.stTrain());
            // Called right after startActivity so that the custom enter and exit animations apply
            // to this launch.
            activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
        });

        // Width comes from Utils.getDialogWidth with 95, and height wraps the content. Layout and
        // window animation are set before show so that the first display uses them.
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity, 95), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }


    /**
     * Shows the dialog for a stored complex. checkStart confirms that the complex row exists and
     * that its id list parses. Then ComplexTrain loads the complex, and an empty or null activity
     * list stops here with a different toast message.
     */
    public DialogSetTrain(final Activity activity, final Integer complexID) {
        if (!checkStart(activity, complexID)) return;
        final ComplexTrain complexTrain = new ComplexTrain(activity, complexID);
        if (complexTrain.lAct == null || complexTrain.lAct.size() == 0) {
            Utils.toast(activity, activity.getString(R.string.actTrainND));
            return;
        }
        // work time, ready time, rest time, circles
        final int[] vals = new int[]{complexTrain.tdo, complexTrain.tready, complexTrain.trest, 1};
        // step for each value on +/- clicks
        final int[] secToChange = {5, 5, 5, 1};
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_set_train);
        final TextView wTime = dialog.findViewById(R.id.stdTime);
        final TextView wReady = dialog.findViewById(R.id.stdReady);
        final TextView wRest = dialog.findViewById(R.id.stdRest);
        final TextView wCircle = dialog.findViewById(R.id.stdCircle);
        final TextView wLength = dialog.findViewById(R.id.dseLength);
        final TextView wCalories = dialog.findViewById(R.id.dseCalories);
        ((TextView) dialog.findViewById(R.id.dseProgram)).setText(complexTrain.getName());
        wTime.setText(String.format(Locale.US, "%d", complexTrain.tdo));
        wReady.setText(String.format(Locale.US, "%d", complexTrain.tready));
        wRest.setText(String.format(Locale.US, "%d", complexTrain.trest));
        wCircle.setText("1");
        // Length and calories come from the complex's activity list, using the same helpers and
        // the same mm:ss format as the list constructor.
        int trainTime = MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3]);
        wLength.setText(String.format(Locale.US, "%02d:%02d", trainTime / 60, trainTime % 60));
        ((TextView) dialog.findViewById(R.id.dseCalories)).setText(
                String.format(Locale.US, "%.0f", MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3])));
        ((TextView) dialog.findViewById(R.id.dstActNum)).setText(String.format(Locale.US, "%d", complexTrain.lAct.size()));
        // Difficulty comes from the value stored on the complex, not from an MTrain average. Other
        // values leave the layout's default image.
        switch (complexTrain.hard) {
            case 1:
                ((ImageView) dialog.findViewById(R.id.dstHard)).setImageResource(R.drawable.hard1);
                break;
            case 2:
                ((ImageView) dialog.findViewById(R.id.dstHard)).setImageResource(R.drawable.hard2);
                break;
            case 3:
                ((ImageView) dialog.findViewById(R.id.dstHard)).setImageResource(R.drawable.hard3);
                break;
        }
        // Work minus uses the same floor-of-10 and snap rule as the list constructor, with the
        // complex's activity list as input.
        dialog.findViewById(R.id.dstdom).setOnClickListener(v -> {
            if (vals[0] >= 10 + secToChange[0]) {
                vals[0] -= secToChange[0];
                Utils.animateNumber(wTime, vals[0] + secToChange[0], vals[0]);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0] + secToChange[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(
                        wCalories,
                        MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0] + secToChange[0], vals[3]),
                        MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3])
                );
            } else if (vals[0] < 10 + secToChange[0] && vals[0] > 10) {
                Utils.animateNumber(wTime, vals[0], 10);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, 10, vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wCalories,
                        MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3]),
                        MTrain.getTrainCalories(activity, complexTrain.lAct, 10, vals[3])
                );
                vals[0] = 10;
            }
        });
        dialog.findViewById(R.id.dstdop).setOnClickListener(v -> {
            vals[0] += secToChange[0];
            Utils.animateNumber(wTime, vals[0] - secToChange[0], vals[0]);
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0] - secToChange[0], vals[1], vals[2], vals[3]),
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
            );
            Utils.animateNumber(
                    wCalories,
                    MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0] - secToChange[0], vals[3]),
                    MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3])
            );
        });

        // Ready minus follows the same floor-of-0 rule and leaves calories alone because they do
        // not depend on ready time.
        final View readyMinus = dialog.findViewById(R.id.dstreadym);
        readyMinus.setOnClickListener(v -> {
            if (vals[1] >= secToChange[1]) {
                vals[1] -= secToChange[1];
                Utils.animateNumber(wReady, vals[1] + secToChange[1], vals[1]);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1] + secToChange[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
                );
            } else if (vals[1] < secToChange[1] && vals[1] > 0) {
                Utils.animateNumber(wReady, vals[1], 0);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], 0, vals[2], vals[3])
                );
                // Assigned only after the length animation has read the value from before the
                // snap.
                vals[1] = 0;
            }
        });

        dialog.findViewById(R.id.dstreadyp).setOnClickListener(v -> {
            vals[1] += secToChange[1];
            Utils.animateNumber(wReady, vals[1] - secToChange[1], vals[1]);
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1] - secToChange[1], vals[2], vals[3]),
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
            );
        });

        // Rest minus follows the same floor-of-0 and snap rule as ready minus.
        dialog.findViewById(R.id.dstrm).setOnClickListener(v -> {
            if (vals[2] >= secToChange[2]) {
                vals[2] -= secToChange[2];
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2] + secToChange[2], vals[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wRest, vals[2] + secToChange[2], vals[2]);
            } else if (vals[2] < secToChange[2] && vals[2] > 0) {
                Utils.animateNumber(wRest, vals[2], 0);
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], 0, vals[3])
                );
                vals[2] = 0;
            }
        });

        final View restPlus = dialog.findViewById(R.id.dstrp);
        restPlus.setOnClickListener(v -> {
            vals[2] += secToChange[2];
            Utils.animateNumber(wRest, vals[2] - secToChange[2], vals[2]);
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2] - secToChange[2], vals[3]),
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
            );
        });

        // Circles keep a minimum of 1, as in the list constructor.
        final View circleMinus = dialog.findViewById(R.id.dstcm);
        circleMinus.setOnClickListener(v -> {
            if (vals[3] >= 1 + secToChange[3]) {
                vals[3] -= secToChange[3];
                wCircle.setText(String.valueOf(vals[3]));
                Utils.animateTime(wLength,
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3] + secToChange[3]),
                        MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
                );
                Utils.animateNumber(wCalories,
                        MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3] + secToChange[3]),
                        MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3])
                );
            }
        });
        dialog.findViewById(R.id.dstcp).setOnClickListener(v -> {
            vals[3] += secToChange[3];
            wCircle.setText(String.valueOf(vals[3]));
            Utils.animateTime(wLength,
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3] - secToChange[3]),
                    MTrain.getTrainTime(activity, complexTrain.lAct, vals[0], vals[1], vals[2], vals[3])
            );
            Utils.animateNumber(
                    wCalories,
                    MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3] - secToChange[3]),
                    MTrain.getTrainCalories(activity, complexTrain.lAct, vals[0], vals[3])
            );
        });
        // The sort flag follows the same pro-only toggle as the list constructor.
        ImageView dstSortMe = dialog.findViewById(R.id.dstSortMe);
        dstSortMe.setSelected(false);
        dstSortMe.setImageResource(R.drawable.ic_check_no);
        dstSortMe.setOnClickListener(v -> {
            if (Money.isProEnabled(activity)) {
                dstSortMe.setSelected(!dstSortMe.isSelected());
                dstSortMe.setImageResource(
                        dstSortMe.isSelected() ? R.drawable.ic_check_yes : R.drawable.ic_check_no
                );
            } else Money.showProDialogue(activity);
        });
        // Builds the training from the current vals and the sort flag, then tags it with the
        // complex id.
        dialog.findViewById(R.id.stdBOK).setOnClickListener(view -> {
            final MTrain myTrain = new MTrain(activity, complexTrain.lAct, vals[2], vals[0], vals[1], vals[3], dstSortMe.isSelected());
            // Set before stTrain builds the intent, so anything stTrain reads from ComplexID sees
            // this id.
            myTrain.ComplexID = complexID;
            dialog.dismiss();
            activity.startActivity(myTrain.stTrain());
            activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
        });
        // The same width, height and window animation rules as the list constructor apply, set
        // before show.
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity, 95), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }

    /**
     * Passes only a non-empty list. On null or empty, it shows the setup-error toast and returns
     * false so that the caller builds nothing.
     */
    private static boolean checkStart(Context context, List<Integer> lAct) {
        if (lAct == null || lAct.size() == 0) {
            Utils.toast(context, context.getString(R.string.DialogSetTrainError));
            return false;
        }
        return true;
    }

    /**
     * Looks up the complex row by _id and passes only when the row exists and its act_ids column
     * parses to a non-null list. An empty parsed list still passes here; the constructor checks
     * emptiness again on ComplexTrain's list.
     */
    private static boolean checkStart(Context context, Integer complexID) {
        boolean res = true;
        PDBHelper pdbHelper = new PDBHelper(context);
        SQLiteDatabase dataBase = pdbHelper.getReadableDatabase();
        // The id is written into the query text, and rawQuery gets no bind arguments.
        final String selectQuery = "select * from tcomplextrain where _id = "+complexID;
        Cursor c = dataBase.rawQuery(selectQuery, null);
        // A null cursor or zero rows counts as a missing complex.
        if(c == null || c.getCount()<=0)
            res = false;
        else {
            // Only the first returned row is read.
            c.moveToFirst();
            ArrayList<Integer> lAct = Utils.getListFromString(c.getString(c.getColumnIndex("act_ids")));
            if (lAct == null || lAct.size()<0)
                res = false;
        }
        // The cursor, helper and database are closed on every path before the toast, so a failed
        // check still releases them.
        if(c!=null)
            c.close();
        pdbHelper.close();
        dataBase.close();
        // The error toast is shown once, after cleanup, whichever check failed.
        if(!res)
            Utils.toast(context, context.getString(R.string.DialogSetTrainError));
        return res;
    }
}
