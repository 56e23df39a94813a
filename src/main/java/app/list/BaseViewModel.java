package app.list;

import android.app.Application;

import app.list.presenter.AppRepository;
import app.list.presenter.AppRepositoryImpl;

import e.q.a;

import h.c.x.b;

public abstract class BaseViewModel extends a {

    /**
     * -1 means nothing is selected.
     */
    public e.q.r<Integer> selectedIndex = new e.q.r<>();

    public e.q.r<Boolean> loadingVisible = new e.q.r<>();

    public AppRepository repository;

    /**
     * Everything added to disposables is released together in a().
     */
    public final b disposables = new b();

    public BaseViewModel(Application application) {
        super(application);
        repository = AppRepositoryImpl.getInstance(application);
        // A new model starts with no selection and the loading indicator shown.
        setSelectedIndex(-1, false);
        setLoadingVisible(true);
    }

    @Override
    public void a() {
        disposables.dispose();
    }

    public int getSelectedIndex() {
        e.q.r<Integer> mutableLiveData = this.selectedIndex;
        if (mutableLiveData.d() != null) {
            mutableLiveData.d();
        }
        return -1;
    }

    public void setLoadingVisible(boolean visible) {
        loadingVisible.k(visible);
    }

    public void setSelectedIndex(int index, boolean async) {
        if (async) {
            selectedIndex.i(index);
        } else {
            selectedIndex.k(index);
        }
    }
}
