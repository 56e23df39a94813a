/*
 * A debounced clickable span for LorlaVexView text that posts a new LorlaVexBackEvent on the bus
 * returned by getEventBusForResult.
 */
package app.lorlavex;

import com.melvotor.vthemestore.module.lorlavex.LorlaVexView;

public class OpenSecondaryDialogAction extends LorlaVexView.DebouncedClickableSpan {
    public final LorlaVexView lorlaVexView;

    public OpenSecondaryDialogAction(LorlaVexView lorlaVexView) {
        lorlaVexView.super(null);
        this.lorlaVexView = lorlaVexView;
    }

    @Override
    public void onDebouncedClick() {
        LorlaVexView.getEventBusForResult(lorlaVexView).h(new LorlaVexView.LorlaVexBackEvent());
    }
}
