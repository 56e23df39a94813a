/*
 * Base fragment that ties together a layout, a view model and a loading dialog. Subclasses supply
 * the layout id, view model class and log tag. onCreate obtains the view model, onCreateView
 * inflates the layout and passes it to initViews, and onActivityCreated passes the fragment
 * arguments to initData, so the views exist before data is bound. showLoading and hideLoading use
 * the loadingShown flag to keep at most one dialog on screen.
 */
package app.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import app.base.ui.LoadingDialog;

public abstract class BaseViewModelFragment<M extends ViewModel> extends Fragment {

    /**
     * getLogTag runs during superclass field initialisation, before any subclass fields are set,
     * so overrides must not read subclass fields.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e.z.z.G1(TAG, "onCreate");
        viewModel = d.a.a.b.a.T(BaseViewModelFragment.this)
                .get(getViewModelClass());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        e.z.z.G1(TAG, "onCreateView");
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments returns null for a fragment created without arguments, so initData has to
        // accept null.
        initData(getArguments());
        e.z.z.G1(TAG, "onActivityCreated");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        e.z.z.G1(TAG, "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e.z.z.G1(TAG, "onDestroy");
    }

    /**
     * The dialog is created lazily and shown only while the fragment is attached; a second call
     * while it is showing does nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }

        if (isAdded() && !loadingShown) {
            loadingShown = true;
            loadingDialog.show(getParentFragmentManager(), getClass().getCanonicalName());
        }
    }

    /**
     * The dialog is dropped after dismissing, so the next showLoading builds a new one; if it is
     * not yet added, nothing changes.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isAdded() && loadingShown) {
            loadingShown = false;
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
