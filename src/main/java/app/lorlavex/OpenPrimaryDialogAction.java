package app.lorlavex;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

public class OpenPrimaryDialogAction extends LorlaVexView.DebouncedClickableSpan {
    public final LorlaVexView lorlaVexView;

    public OpenPrimaryDialogAction(LorlaVexView lorlaVexView) {
        // Qualified super call: DebouncedClickableSpan is an inner class and needs an enclosing
        // LorlaVexView instance.
        lorlaVexView.super(null);
        this.lorlaVexView = lorlaVexView;
    }

    @Override
    public void onDebouncedClick() {
        LorlaVexView.getEventBus(lorlaVexView).h(new LorlaVexView.LorlaVexResetEvent());
    }
}
