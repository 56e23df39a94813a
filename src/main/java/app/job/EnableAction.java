package app.job;

import h.c.z.a;

/**
 * Finishes a theme reset on the owner with the flag true.
 */
public final /* synthetic */ class EnableAction implements a {
    public final /* synthetic */ ThemeApplier owner;

    public /* synthetic */ EnableAction(ThemeApplier manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        this.owner.finishResetTheme(true);
    }
}
