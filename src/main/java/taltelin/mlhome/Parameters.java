/*
 * Loads MParameters once, checks one radio button of each pair from its sex and unit flags, and
 * gives all four buttons one listener. That listener copies both flags from the buttons and calls
 * setParams on every click, so a pick is stored at once and there is no save button.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import taltelin.mlhome.classes.MParameters;

/**
 * The user's sex and units (kg/cm or lb/in), saved through MParameters as soon as one is picked.
 * sex true is male; unit true is metric.
 */
public class Parameters extends AppCompatActivity {
    MParameters params;
    RadioButton radioM, radioW, radioKS, radioLF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameters);
        setTitle(R.string.ap_label);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        radioM = findViewById(R.id.radioM);
        radioW = findViewById(R.id.radioW);
        radioKS = findViewById(R.id.radioKS);
        radioLF = findViewById(R.id.radioLF);
        params = new MParameters(this);
        // Each pair is set as complements from one flag, so one of M/W and one of KS/LF starts
        // checked.
        radioM.setChecked(params.sex);
        radioW.setChecked(!params.sex);
        radioKS.setChecked(params.unit);
        radioLF.setChecked(!params.unit);
        View.OnClickListener save = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sex is taken from radioM alone and unit from radioKS alone; radioW and radioLF
                // are never read.
                params.sex = radioM.isChecked();
                params.unit = radioKS.isChecked();
                // Both values are written on every click, even when only one of them changed.
                params.setParams();
            }
        };
        radioM.setOnClickListener(save);
        radioW.setOnClickListener(save);
        radioKS.setOnClickListener(save);
        radioLF.setOnClickListener(save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen with the slide-in used by the other screens; it is reached from settings.
     */
    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, Parameters.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
}
