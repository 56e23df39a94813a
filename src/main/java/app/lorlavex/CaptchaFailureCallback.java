package app.lorlavex;

import android.util.Log;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexActivity;

import e.z.z;

import g.c.a.c.d.n.b;
import g.c.a.c.l.c_2;

public class CaptchaFailureCallback implements c_2 {
    /**
     * The activity argument is ignored. Failures are only logged, and resultState never changes
     * here.
     */
    public CaptchaFailureCallback(LorlaVexActivity activity) {
    }

    @Override
    public void c(Exception e) {
        // Errors of type b log z.y1 of d.e_4. Any other exception logs only its message.
        if (e instanceof b) {
            b apiException = (b) e;

            Log.d("LorlaVexActivity", "Error: " + z.y1(apiException.d.e_4));

        } else {
            Log.d("LorlaVexActivity", "Error: " + e.getMessage());
        }
    }
}
