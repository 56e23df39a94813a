/*
 * A debounced click listener that passes share result 1 for its view to
 * LorlaVexView.postShareResult.
 */
package app.lorlavex;

import app.base.ui.DebouncedClickListener;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

public class SetStepOneAction extends DebouncedClickListener {
    public final LorlaVexView lorlaVexView;

    public SetStepOneAction(LorlaVexView lorlaVexView) {
        this.lorlaVexView = lorlaVexView;
    }

    @Override
    public void onDebouncedClick() {
        LorlaVexView.postShareResult(lorlaVexView, 1);
    }
}
