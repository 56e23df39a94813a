/*
 * An RxJava Action that calls ThemeApplier.finishResetTheme with true when it runs.
 */
package app.job;

import io.reactivex.functions.Action;

public final /* synthetic */ class EnableAction implements Action {
    public final /* synthetic */ ThemeApplier owner;

    public /* synthetic */ EnableAction(ThemeApplier manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        this.owner.finishResetTheme(true);
    }
}
