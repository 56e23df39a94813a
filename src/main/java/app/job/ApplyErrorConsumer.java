/*
 * An RxJava Consumer that discards whatever it receives and calls ThemeApplier.applyDone with both
 * captured order details and false, the same call ApplyConsumer makes.
 */
package app.job;

import app.order.model.OrderDetail;

public final /* synthetic */ class ApplyErrorConsumer implements io.reactivex.functions.Consumer {
    public final /* synthetic */ ThemeApplier owner;
    public final /* synthetic */ OrderDetail primary;
    public final /* synthetic */ OrderDetail secondary;

    public /* synthetic */ ApplyErrorConsumer(ThemeApplier manager, OrderDetail betDetail, OrderDetail betDetail2) {
        this.owner = manager;
        this.primary = betDetail;
        this.secondary = betDetail2;
    }

    @Override
    public final void accept(Object obj) {
        this.owner.applyDone(this.primary, this.secondary, false);
    }
}
