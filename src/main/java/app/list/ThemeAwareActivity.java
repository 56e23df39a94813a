package app.list;

import android.os.Bundle;

import app.base.ui.BaseActivity;

import e.b.k.e_2;

public abstract class ThemeAwareActivity extends BaseActivity {

    public int nightMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nightMode = e_2.d_4;
    }

    @Override
    public void onResume() {
        super.onResume();
        o.a.a.d.a("onResume: " + nightMode + " " + e_2.d_4, new Object[0]);
        // If e_2.d_4 no longer matches the value stored at creation, the activity is recreated on
        // resume.
        if (nightMode != e_2.d_4) {
            recreate();
        }
    }

    @Override
    public void v(int mode) {
        // Refreshing the stored value here keeps onResume from recreating again for the same
        // change.
        nightMode = e_2.d_4;
        o.a.a.d.a("onNightModeChanged, %s", new Object[]{mode});
    }
}
