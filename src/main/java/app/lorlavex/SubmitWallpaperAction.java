/*
 * Each accepted click builds a new event and posts it on the bus that getEventBusForInput returns
 * for this view, not on the view's eventBus field.
 */
package app.lorlavex;

import app.base.ui.DebouncedClickListener;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

/**
 * Posts a {@link LorlaVexView.LorlaVexSendEvent} for the given {@link LorlaVexView}.
 */
public class SubmitWallpaperAction extends DebouncedClickListener {

    public final LorlaVexView lorlaVexView;

    public SubmitWallpaperAction(LorlaVexView lorlaVexView) {
        this.lorlaVexView = lorlaVexView;
    }

    @Override
    public void onDebouncedClick() {
        LorlaVexView.getEventBusForInput(lorlaVexView).h(new LorlaVexView.LorlaVexSendEvent());
    }
}
