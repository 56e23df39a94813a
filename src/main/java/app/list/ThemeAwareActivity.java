/*
 * Base activity that remembers the app-wide night mode it was created with and recreates itself on
 * resume if that mode has changed since.
 */
package app.list;

import android.os.Bundle;

import app.base.ui.BaseActivity;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class ThemeAwareActivity extends BaseActivity {

    public int nightMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nightMode = AppCompatDelegate.getDefaultNightMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        o.a.a.d.a("onResume: " + nightMode + " " + AppCompatDelegate.getDefaultNightMode(), new Object[0]);
        if (nightMode != AppCompatDelegate.getDefaultNightMode()) {
            // The new instance's onCreate records the current mode, so the check passes on the
            // next resume.
            recreate();
        }
    }

    @Override
    public void onNightModeChanged(int mode) {
        nightMode = AppCompatDelegate.getDefaultNightMode();
        o.a.a.d.a("onNightModeChanged, %s", new Object[]{mode});
    }
}
