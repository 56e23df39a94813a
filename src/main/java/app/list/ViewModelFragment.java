package app.list;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.rate.RatingViewModel;

public abstract class ViewModelFragment<M extends e.q.z> extends e.n.d.c_2 {
    public M viewModel;

    @Override
    public void T(@Nullable Bundle savedInstanceState) {
        super.T(savedInstanceState);
        // The cast is unchecked and always obtains RatingViewModel, so M must be RatingViewModel
        // or one of its supertypes.
        viewModel = (M) d.a.a.b.a.T(ViewModelFragment.this)
                .a(RatingViewModel.class);
    }

    @Override
    public void Y() {
        super.Y();
    }
}
