/*
 * On click, empties the edit text of the wrapped input view; the clicked view itself is ignored.
 */
package app.lorlavex;

import android.view.View;

import com.melvotor.vthemestore.module.lorlavex.InputLorlaVexView;

public class InputClearClickListener implements View.OnClickListener {
    public final InputLorlaVexView inputView;

    public InputClearClickListener(InputLorlaVexView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View v) {
        inputView.editText.setText("");
    }
}
