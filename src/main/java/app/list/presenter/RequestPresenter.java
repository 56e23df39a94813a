package app.list.presenter;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.disposables.CompositeDisposable;

public abstract class RequestPresenter<R> {

    public final AppRepository store;
    public final CompositeDisposable disposables;
    public final MutableLiveData liveData = new MutableLiveData() {
        public boolean started;

        @Override
        protected void onActive() {
            if (!started) {
                started = true;
                start();
            }
        }
    };

    public RequestPresenter(CompositeDisposable disposables, AppRepository store) {
        this.disposables = disposables;  // Assign the disposables first
        this.store = store;               // Assign AppRepository reference
    }

    /**
     * Starts the load when liveData is first observed, once the subclass is fully built, so the
     * abstract methods see its fields.
     */
    public void start() {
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
