/*
 * Lets an Rx chain finish an apply. Each run builds a fresh ApplyForceAction from the same applier
 * and the two details, and runs it at once on the calling thread.
 */
package app.job;

import app.order.model.OrderDetail;

import io.reactivex.functions.Action;

/**
 * Ends an icon-pack apply: it completes the apply as ApplyForceAction does, with force true.
 */
public final class ApplyCompleteAction implements Action {
    public final ThemeApplier owner;
    public final OrderDetail primary;
    public final OrderDetail secondary;

    public ApplyCompleteAction(ThemeApplier manager, OrderDetail app, OrderDetail preApp) {
        this.owner = manager;
        this.primary = app;
        this.secondary = preApp;
    }

    @Override
    public final void run() {
        new ApplyForceAction(owner, primary, secondary).run();
    }
}
