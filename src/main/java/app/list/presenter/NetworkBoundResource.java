package app.list.presenter;

import androidx.lifecycle.LiveData;

public abstract class NetworkBoundResource<ResultType> {

    public abstract LiveData<ResultType> loadFromDb();
    public abstract boolean shouldUpdate(ResultType dataFromDb, ResultType newDataFromNetwork);


    /**
     * loadFromDb runs here, before the subclass's field initializers and constructor body, so it
     * must not depend on them. liveResult is already set, since field initializers run first.
     */
    public NetworkBoundResource() {
        final LiveData<ResultType> dbSource = loadFromDb();
        // Forwards the first value, then every value the subclass does not report as unchanged
        liveResult.l(dbSource, new e.q.s<ResultType>() {
            public boolean initialized = false;
            public ResultType previousData = null;
            @Override
            public void k(final ResultType newData) {
                if (!initialized) {
                    initialized = true;
                    previousData = newData;
                    liveResult.i(newData);
                }
                else if ((newData == null && previousData != null) || !shouldUpdate(newData, previousData)) {
                    previousData = newData;
                    liveResult.i(newData);
                }
            }
        });
    }


    public e.q.p<ResultType> liveResult = new e.q.p<>();

}
