/*
 * Updates an input row as its edit text gains or loses focus. The underline background switches
 * between the focus and default drawables, and the delete button shows only while the field has
 * focus and text that is not blank.
 */
package app.lorlavex;

import android.view.View;
import android.widget.EditText;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.lorlavex.InputLorlaVexView;

public class InputFocusListener implements View.OnFocusChangeListener {
    public final InputLorlaVexView inputView;

    public InputFocusListener(InputLorlaVexView view) {
        inputView = view;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The view is cast to EditText, so this listener must be set on an EditText. Text made
            // only of spaces counts as empty and hides the button.
            inputView.deleteButton.setVisibility(((EditText) view).getText().toString().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
            inputView.setBackgroundResource(R.drawable.background_input_share_wallpaper_underline_focus);
        } else {
            inputView.deleteButton.setVisibility(View.INVISIBLE);
            inputView.setBackgroundResource(R.drawable.background_input_share_wallpaper_underline_default);
        }
    }
}
