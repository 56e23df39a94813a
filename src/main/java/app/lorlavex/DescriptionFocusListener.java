/*
 * Switches the description field's background to the focus drawable when focus enters and back to
 * the default drawable when it leaves; the LorlaVexView passed to the constructor is not kept.
 */
package app.lorlavex;

import android.view.View;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

public class DescriptionFocusListener implements View.OnFocusChangeListener {

    public DescriptionFocusListener(LorlaVexView lorlaVexView) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) view.setBackgroundResource(R.drawable.background_description_share_wallpaper_focus);
        else view.setBackgroundResource(R.drawable.background_description_share_wallpaper_default);
    }
}
