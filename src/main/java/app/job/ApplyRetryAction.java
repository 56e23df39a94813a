/*
 * An RxJava Action with the same effect as ApplyAction: it calls ThemeApplier.applyDone with both
 * captured order details and false.
 */
package app.job;

import app.order.model.OrderDetail;

import io.reactivex.functions.Action;

public final /* synthetic */ class ApplyRetryAction implements Action {
    public final /* synthetic */ ThemeApplier owner;
    public final /* synthetic */ OrderDetail primary;
    public final /* synthetic */ OrderDetail secondary;

    public /* synthetic */ ApplyRetryAction(ThemeApplier manager, OrderDetail betDetail, OrderDetail betDetail2) {
        this.owner = manager;
        this.primary = betDetail;
        this.secondary = betDetail2;
    }

    @Override
    public final void run() {
        this.owner.applyDone(this.primary, this.secondary, false);
    }
}
