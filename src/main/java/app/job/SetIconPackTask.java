/*
 * A Callable that calls IconPackStore.setIconPack with the captured pack name and Context, so
 * scheduleSetIconPack can run the content provider insert on the scheduler it chooses.
 */
package app.job;

import android.content.Context;

import java.util.concurrent.Callable;

public final /* synthetic */ class SetIconPackTask implements Callable {
    public final /* synthetic */ String packName;
    public final /* synthetic */ Context context;

    public /* synthetic */ SetIconPackTask(String packName, Context context) {
        this.packName = packName;
        this.context = context;
    }

    @Override
    public final Object call() {
        return IconPackStore.setIconPack(this.packName, this.context);
    }
}
