package app.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.ui.LoadingDialog;

public abstract class BaseViewModelFragment<M extends e.q.z> extends Fragment {

    /**
     * TAG is set during construction, before subclass fields exist, so getLogTag must return a
     * value that does not depend on them.
     */
    public final String TAG = getLogTag();
    public M viewModel;
    public boolean loadingShown = false;
    public LoadingDialog loadingDialog;


    public abstract int getLayoutId();

    public abstract Class<M> getViewModelClass();

    public abstract void initData(Bundle instance);

    public abstract void initViews(View view);

    public abstract String getLogTag();

    public M getViewModel() {
        return viewModel;
    }

    @Override
    public void T(@Nullable Bundle savedInstanceState) {
        super.T(savedInstanceState);
        e.z.z.G1(TAG, "onCreate");
        // The model class comes from the subclass, so each subclass chooses its own view model.
        viewModel = d.a.a.b.a.T(BaseViewModelFragment.this)
                .a(getViewModelClass());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        e.z.z.G1(TAG, "onCreateView");
        View view = inflater.inflate(getLayoutId(), container, false);
        // initViews receives the inflated view before it is returned, so it must not rely on the
        // view being attached.
        initViews(view);
        return view;
    }

    @Override
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);
        initData(i);
        e.z.z.G1(TAG, "onActivityCreated");
    }

    @Override
    public void a0() {
        super.a0();
        e.z.z.G1(TAG, "onDetach");
    }

    @Override
    public void Y() {
        super.Y();
        e.z.z.G1(TAG, "onDestroy");
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }

        // loadingShown blocks a second show while one is up, and nothing is shown while u is null.
        if (u != null && !loadingShown) {
            loadingShown = true;
            loadingDialog.P0(u, getClass().getCanonicalName());
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && !loadingDialog.o_3 && loadingShown) {
            loadingShown = false;
            loadingDialog.M0(false, false);
            // The dialog is dropped after hiding, so the next showLoading builds a new one.
            loadingDialog = null;
        }
    }
}
