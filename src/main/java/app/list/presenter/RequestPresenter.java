package app.list.presenter;

import h.c.x.b;

public abstract class RequestPresenter<R> {

    public final AppRepository store;
    public final b disposables;

    /**
     * The abstract methods run from here before subclass field initializers, so subclass fields
     * may still be null while these methods execute.
     */
    public RequestPresenter(b disposables, AppRepository store) {
        this.disposables = disposables;  // Assign the disposables first
        this.store = store;               // Assign AppRepository reference
        if (!canProceed()) {              // Check if request can proceed
            return;                       // Early return if not allowed
        }
        init();                           // Initialize
        if (this.shouldLoadLocal()) {
            // Each branch builds its own request through createRequest, after init has run.
            loadLocal(createRequest());    // Load local data with appropriate request
        } else {
            loadRemote(createRequest());   // Load remote data with appropriate request
        }
    }

    public abstract R createRequest();

    public abstract boolean canProceed();
    public abstract void init();
    public abstract boolean shouldLoadLocal();
    public abstract void loadLocal(R request);
    public abstract void loadRemote(R request);

    public abstract void setState(int state, boolean proceed);
}
