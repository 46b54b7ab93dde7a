/*
 * Shows the upgrade screen. After a network check, the button creates a PurchaseProcessor and
 * starts billing. The userIsInteracting flag records whether the screen is being left by the
 * user's own action (upgrade, back, or up). onPause starts an AppUtils inactivity timer only when
 * the flag is false, and onResume cancels any such timer.
 */
package com.dortezo.oleg.passwordoid.UpgradeToPlus;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.ThisApp;

public class UpgradeToPlusActivity extends AppCompatActivity {

    private static final String TAG = "UpgradeToPlusActivity";
    /**
     * True when the coming pause is caused by the user's own action, so onPause skips the timer;
     * onActivityResult resets it to false.
     */
    private boolean userIsInteracting = false;
    private CountDownTimer inactivityTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the inflated layout picks up the
        // app's theme.
        setTheme(ThisApp.getAppThemeId());
        AppUtils.makeScreenSecure(this);

        setContentView(R.layout.upgrade_to_plus_layout);
        setUpToolbar();
        initializeViews();
    }

    private void initializeViews() {
        Button upgradeToPlusButton = findViewById(R.id.upgradeToPlusButton);
        upgradeToPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.isNetworkAvailable(UpgradeToPlusActivity.this)) {
                    Toast.makeText(UpgradeToPlusActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                } else {
                    // Set before billing starts, so the pause caused by the Play purchase screen
                    // does not start the inactivity timer.
                    userIsInteracting = true;
                    // Each tap builds a new processor and billing connection, and no reference to
                    // it is kept here.
                    PurchaseProcessor purchaseProcessor = new PurchaseProcessor(UpgradeToPlusActivity.this);
                    purchaseProcessor.startBilling();

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        userIsInteracting = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setUpToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_upgrade_to_plus);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Marks the exit as user-driven so the onPause triggered by finish() starts no timer.
            userIsInteracting = true;
            finish();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        userIsInteracting = true;
        finish();
    }

    @Override
    protected void onPause() {
        if (!userIsInteracting) {
            // getTimer may return null, and then no timer runs for this pause.
            inactivityTimer = AppUtils.getTimer(this);
            if (inactivityTimer != null) {
                inactivityTimer.start();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Cancels the timer created in an earlier onPause, if there was one.
        if (inactivityTimer != null) {
            inactivityTimer.cancel();
        }
        super.onResume();
    }
}
