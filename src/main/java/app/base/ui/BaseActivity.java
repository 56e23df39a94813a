/*
 * Sets up each screen from the layout id a subclass returns. The root view of that layout is
 * passed the activity as an ActivityCallback, so it can send ViewEvents to onEvent. onViewReady
 * then runs. The class also keeps the screen's loading dialog and its shown flag.
 */
package app.base.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity implements ActivityCallback {
    public View contentView;
    public LoadingDialog loadingDialog;
    public boolean loadingShown = false;
    /**
     * Acts only when the dialog exists, is added and is marked shown. The dialog is then dropped,
     * so the next show needs a new instance.
     */
    public void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isAdded() && loadingShown){
            loadingShown = false;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A subclass that keeps the default 0 gets no content view, no attach call and no
        // onViewReady.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ViewGroup rootView = findViewById(android.R.id.content);
            contentView = rootView.getChildAt(0);
            if (contentView instanceof ActivityAwareView) {
                ((ActivityAwareView) contentView).attach(this);
            }
            onViewReady();
        }

    }
    public void onViewReady(){};

    @Override
    public void onEvent(ViewEvent event) {}

    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Cleared before super so the destroyed activity stops referencing its view tree.
        contentView = null;
        super.onDestroy();
    }
}
