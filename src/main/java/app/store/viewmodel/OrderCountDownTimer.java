/*
 * Drives an order countdown by pushing the milliseconds left into the owner's remainingTime on
 * each tick, and 0 when it finishes.
 */
package app.store.viewmodel;

import android.os.CountDownTimer;

public class OrderCountDownTimer extends CountDownTimer {

    public final OrderViewModel owner;

    public OrderCountDownTimer(OrderViewModel owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // postValue lets ticks be delivered whichever thread they run on.
        owner.remainingTime.postValue(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        owner.remainingTime.postValue(0L);
    }
}
