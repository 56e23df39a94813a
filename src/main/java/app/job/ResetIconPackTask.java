/*
 * A Callable that runs IconPackStore.resetIconPack with the captured Context, so
 * Completable.fromCallable can perform the reset on a scheduler.
 */
package app.job;

import android.content.Context;

import java.util.concurrent.Callable;

public final /* synthetic */ class ResetIconPackTask implements Callable {
    public final /* synthetic */ Context context;

    public /* synthetic */ ResetIconPackTask(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() {
        return IconPackStore.resetIconPack(this.context);
    }
}
