/*
 * Shows either the has-pro state or the price and buy button, chosen by Money.isProEnabled in
 * updateUI. The buy button starts a BillingService purchase for Money.getSKU. On a purchased
 * result the pro flag is stored and updateUI hides the price and button; otherwise a toast is
 * shown. The completedAll extra, set only by StartCompletedAll, shows the extra congratulation
 * text, which plain Start leaves hidden.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import billing.BillingService;
import taltelin.mlhome.classes.Money;
import taltelin.mlhome.helpers.Utils;

/**
 * The pro screen: what pro gives and the button that buys it through the billing service. A bought
 * pro unlocks the paid programs and days (Money.setProEnabled). The "all completed" form also
 * congratulates on finishing every free workout.
 */
public class Money2 extends AppCompatActivity {
    TextView money2Title, m2Price;
    Button money2Button;
    View needShowCompletedAllTextL;
    BillingService billing;

    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, Money2.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }

    public static void StartCompletedAll(Activity activity) {
        Intent i = new Intent(activity, Money2.class);
        // Same key that onCreate reads to show the congratulation text.
        i.putExtra("completedAll", true);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money2);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        money2Title = findViewById(R.id.money2Title);
        m2Price = findViewById(R.id.m2Price);
        money2Button = findViewById(R.id.money2Button);
        needShowCompletedAllTextL = findViewById(R.id.needShowCompletedAllTextL);
        // A missing extra reads as false, so the text is GONE when the screen comes from plain
        // Start.
        needShowCompletedAllTextL.setVisibility(getIntent().getBooleanExtra("completedAll", false) ? View.VISIBLE : View.GONE);
        billing = new BillingService(this);
        // The flag is written before updateUI, which reads it back to switch the screen to the
        // owned state.
        money2Button.setOnClickListener(v -> billing.purchase(this, Money.getSKU(), (sku, purchased) -> {
            if (purchased) {
                Money.setProEnabled(this);
                updateUI();
            } else {
                // A result without a purchase changes nothing stored and leaves the buy button in
                // place.
                Utils.toast(this, getString(R.string.pro_toast_no));
            }
        }));
        updateUI();
    }

    /**
     * Both branches set every view's state explicitly, so calling it again after a purchase fully
     * replaces the buy state.
     */
    private void updateUI() {
        if (Money.isProEnabled(this)) {
            money2Title.setText(R.string.money2HasPro);
            m2Price.setVisibility(View.GONE);
            money2Button.setVisibility(View.GONE);
        } else {
            money2Title.setText(R.string.pro_title);
            m2Price.setText(R.string.m2OneTime);
            m2Price.setVisibility(View.VISIBLE);
            money2Button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the slide-in that Start and StartCompletedAll set.
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
}
