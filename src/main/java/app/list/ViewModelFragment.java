/*
 * Base dialog fragment that obtains a view model in onCreate and keeps it in viewModel for
 * subclasses. The model requested is RatingViewModel, cast to the fragment's type parameter.
 */
package app.list;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;

import app.rate.RatingViewModel;

public abstract class ViewModelFragment<M extends ViewModel> extends DialogFragment {
    public M viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (M) d.a.a.b.a.T(ViewModelFragment.this)
                .get(RatingViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
