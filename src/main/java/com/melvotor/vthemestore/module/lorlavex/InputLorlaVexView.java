/*
 * Inflates its own layout into this horizontal LinearLayout and wires the inner EditText to the
 * watcher, focus and clear-click helpers, each of which receives this view. Those helpers share
 * the public editText, deleteButton and textChangeListener fields. An owner reads the text with
 * getTextInput and sets textChangeListener to hear about changes.
 */
package com.melvotor.vthemestore.module.lorlavex;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvotor.themestore.R;

import app.lorlavex.InputClearClickListener;
import app.lorlavex.InputFocusListener;
import app.lorlavex.InputTextWatcher;

/**
 * One field of the share-wallpaper form: an underlined EditText with a clear (X) button. The
 * android:hint and android:inputType given in the layout go to the EditText. Every text change is
 * reported to textChangeListener.
 */
public class InputLorlaVexView extends LinearLayout {

    public EditText editText;
    public View deleteButton;
    /**
     * Assigned from outside; nothing in this class sets it.
     */
    public TextChangeListener textChangeListener;

    public InputLorlaVexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_input_lorlavex, this, true);
        editText = findViewById(R.id.input_lorlavex_edit_text);
        deleteButton = findViewById(R.id.input_lorlavex_delete);

        // The attributes come back in the order of this array, so index 0 is the hint and index 1
        // the input type. Without a given type, the field falls back to plain text.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        editText.setHint(a.getText(0));
        editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
        // recycle returns the TypedArray to the pool, so it must come after both reads.
        a.recycle();

        setBackgroundResource(R.drawable.background_input_share_wallpaper_underline_default);
        // INVISIBLE rather than GONE keeps the button's space, so the field's width stays the same
        // when the button is shown.
        deleteButton.setVisibility(View.INVISIBLE);
        editText.addTextChangedListener(new InputTextWatcher(this));
        editText.setOnFocusChangeListener(new InputFocusListener(this));
        deleteButton.setOnClickListener(new InputClearClickListener(this));
    }

    public String getTextInput() {
        return editText.getText().toString();
    }

    public interface TextChangeListener {
        void onTextChange();
    }
}
