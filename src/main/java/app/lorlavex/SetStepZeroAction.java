/*
 * A debounced click listener that passes share result 0 for its view to
 * LorlaVexView.postShareResult.
 */
package app.lorlavex;

import app.base.ui.DebouncedClickListener;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

public class SetStepZeroAction extends DebouncedClickListener {
    public final LorlaVexView lorlaVexView;

    public SetStepZeroAction(LorlaVexView lorlaVexView) {
        this.lorlaVexView = lorlaVexView;
    }

    @Override
    public void onDebouncedClick() {
        LorlaVexView.postShareResult(lorlaVexView, 0);
    }
}
