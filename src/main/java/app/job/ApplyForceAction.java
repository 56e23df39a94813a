/*
 * An RxJava Action that calls ThemeApplier.applyDone with the two captured order details and true;
 * it is the only Apply callback passing true.
 */
package app.job;

import app.order.model.OrderDetail;

import io.reactivex.functions.Action;

public final /* synthetic */ class ApplyForceAction implements Action {
    public final /* synthetic */ ThemeApplier owner;
    public final /* synthetic */ OrderDetail primary;
    public final /* synthetic */ OrderDetail secondary;

    public /* synthetic */ ApplyForceAction(ThemeApplier manager, OrderDetail betDetail, OrderDetail betDetail2) {
        this.owner = manager;
        this.primary = betDetail;
        this.secondary = betDetail2;
    }

    @Override
    public final void run() {
        this.owner.applyDone(this.primary, this.secondary, true);
    }
}
