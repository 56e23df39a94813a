/*
 * After each edit, refreshes the form's send button from whether the whole form is filled, and
 * shows this input's delete button only when its text is not blank; the other two callbacks do
 * nothing.
 */
package app.lorlavex;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvotor.vthemestore.module.lorlavex.InputLorlaVexView;
import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

public class InputTextWatcher implements TextWatcher {
    public final InputLorlaVexView inputView;

    public InputTextWatcher(InputLorlaVexView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable trim) {
        // The cast requires the input's change listener to be a LorlaVexInputListener; any
        // other type throws ClassCastException.
        LorlaVexView.LorlaVexInputListener lorlaVexInputListener = (LorlaVexView.LorlaVexInputListener) inputView.textChangeListener;
        // Both static helpers get the LorlaVexView held by the listener, so the button's state
        // reflects every field of the form, not just this one.
        LorlaVexView.updateSendButton(lorlaVexInputListener.lorlaVexView, LorlaVexView.isFormFilled(lorlaVexInputListener.lorlaVexView));
        // The text is trimmed, so a field of only spaces still hides the button.
        inputView.deleteButton.setVisibility(trim.toString().trim().isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }
}
