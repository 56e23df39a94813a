/*
 * Makes the same finishDelete(false) call on ThemeApplier as DisableAction; the two differ only in
 * class.
 */
package app.job;

import io.reactivex.functions.Action;

public final /* synthetic */ class DisableAltAction implements Action {
    public final /* synthetic */ ThemeApplier owner;

    public /* synthetic */ DisableAltAction(ThemeApplier manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        this.owner.finishDelete(false);
    }
}
