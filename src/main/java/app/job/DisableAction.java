package app.job;

import h.c.z.a;

/**
 * Finishes a delete on the owner with the flag false.
 */
public final /* synthetic */ class DisableAction implements a {
    public final /* synthetic */ ThemeApplier owner;

    public /* synthetic */ DisableAction(ThemeApplier manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        this.owner.finishDelete(false);
    }
}
