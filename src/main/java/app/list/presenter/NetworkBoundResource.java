package app.list.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public abstract class NetworkBoundResource<ResultType, RequestType> {

    public abstract LiveData<ResultType> loadFromDb();
    public abstract boolean shouldUpdate(ResultType dataFromDb, ResultType newDataFromNetwork);


    /**
     * Starts observing loadFromDb when liveData is first observed, once the subclass is fully
     * built, so it may use its fields.
     */
    public void start() {
        final LiveData<ResultType> dbSource = loadFromDb();
        // Forwards the first value, then every value the subclass does not report as unchanged
        liveData.addSource(dbSource, new Observer<ResultType>() {
            public boolean initialized = false;
            public ResultType previousData = null;
            @Override
            public void onChanged(final ResultType newData) {
                if (!initialized) {
                    initialized = true;
                    previousData = newData;
                    liveData.postValue(newData);
                }
                else if ((newData == null && previousData != null) || !shouldUpdate(newData, previousData)) {
                    previousData = newData;
                    liveData.postValue(newData);
                }
            }
        });
    }


    public MediatorLiveData<ResultType> liveData = new MediatorLiveData<ResultType>() {
        public boolean started;

        @Override
        protected void onActive() {
            if (!started) {
                started = true;
                start();
            }
            super.onActive();
        }
    };

}
