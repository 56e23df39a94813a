/*
 * A stateless Callable, shared through INSTANCE, that runs StickerUtils.touchStickerFile so
 * notifyStickerUpdated can do this on a scheduler.
 */
package app.job;

import java.util.concurrent.Callable;

public final /* synthetic */ class StickerTouchTask implements Callable {
    public static final /* synthetic */ StickerTouchTask INSTANCE;

    static {
        INSTANCE = new StickerTouchTask();
    }

    private /* synthetic */ StickerTouchTask() {
    }

    @Override
    public final Object call() {
        return StickerUtils.touchStickerFile();
    }
}
