/*
 * An RxJava Consumer that ignores the value it receives and calls ThemeApplier.applyDone with the
 * two captured order details and false.
 */
package app.job;

import app.order.model.OrderDetail;

public final /* synthetic */ class ApplyConsumer implements io.reactivex.functions.Consumer {
    public final /* synthetic */ ThemeApplier owner;
    public final /* synthetic */ OrderDetail primary;
    public final /* synthetic */ OrderDetail secondary;

    public /* synthetic */ ApplyConsumer(ThemeApplier manager, OrderDetail betDetail, OrderDetail betDetail2) {
        this.owner = manager;
        this.primary = betDetail;
        this.secondary = betDetail2;
    }

    @Override
    public final void accept(Object obj) {
        this.owner.applyDone(this.primary, this.secondary, false);
    }
}
