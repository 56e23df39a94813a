/*
 * On a debounced click, checks the email input. If it is valid, the form fields are gathered into
 * a LorlaVexData and posted on the view's eventBus; if not, a long toast shows the email error and
 * nothing is posted.
 */
package app.lorlavex;

import android.widget.Toast;

import app.base.ui.DebouncedClickListener;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SendEmailValidateAction extends DebouncedClickListener {
    public final LorlaVexView lorlaVexView;

    public SendEmailValidateAction(LorlaVexView lorlaVexView) {
        this.lorlaVexView = lorlaVexView;
    }

    @Override
    public void onDebouncedClick() {
        String email = lorlaVexView.emailInput.getTextInput();

        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            LorlaVexView.LorlaVexData data = new LorlaVexView.LorlaVexData();
            // Inputs go to members with other names: phone to title, name to description, email to
            // url, message to author and caption to tag. The caption is read with getText and
            // trimmed here.
            data.title = lorlaVexView.phoneInput.getTextInput();
            data.description = lorlaVexView.nameInput.getTextInput();
            data.url = lorlaVexView.emailInput.getTextInput();
            data.author = lorlaVexView.messageInput.getTextInput();
            data.tag = lorlaVexView.captionInput.getText().toString().trim();
            lorlaVexView.eventBus.h(data);
        } else {
            Toast.makeText(lorlaVexView.getContext(), lorlaVexView.getContext().getString(R.string.share_wallpaper_email_error), Toast.LENGTH_LONG).show();
        }
    }
}
