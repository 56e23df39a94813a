/*
 * An RxJava Action that calls ThemeApplier.finishDelete with false when it runs.
 */
package app.job;

import io.reactivex.functions.Action;

public final /* synthetic */ class DisableAction implements Action {
    public final /* synthetic */ ThemeApplier owner;

    public /* synthetic */ DisableAction(ThemeApplier manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        this.owner.finishDelete(false);
    }
}
