package com.dortezo.oleg.passwordoid;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.dortezo.oleg.passwordoid.databinding.AboutThisAppBinding;

/**
 * About text with the version, and a button that shares the app's link.
 */
public class AboutThisAppActivity extends AppCompatActivity {
    /**
     * Set by the user's own navigation (share, Up, Back), so the pause it causes does not start
     * the inactivity timer.
     */
    private boolean userIsInteracting = false;
    private CountDownTimer inactivityTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the views take this theme.
        setTheme(ThisApp.getAppThemeId());
        AppUtils.makeScreenSecure(this);
        AboutThisAppBinding bind = AboutThisAppBinding.inflate(getLayoutInflater());
        setContentView(bind.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.about_this_app_toolbar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bind.aboutTextView.setText(getString(R.string.about_text) + "\n\n"
                + getString(R.string.app_version_number, BuildConfig.VERSION_NAME));
        bind.buttonShare.setOnClickListener(view -> {
            userIsInteracting = true;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_this_app_install_app,
                    getString(R.string.about_this_app_share_app_link)));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.about_this_app_share_with_a_friend)));
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            userIsInteracting = true;
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        userIsInteracting = true;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Only a pause the user did not cause here starts the timer. AppUtils.getTimer may give
        // null, and then no timer runs.
        if (!userIsInteracting) {
            inactivityTimer = AppUtils.getTimer(this);
            if (inactivityTimer != null)
                inactivityTimer.start();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Coming back cancels any pending timer and clears the flag, so each pause is judged
        // afresh.
        if (inactivityTimer != null)
            inactivityTimer.cancel();
        userIsInteracting = false;
        super.onResume();
    }
}
