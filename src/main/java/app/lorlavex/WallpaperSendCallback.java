package app.lorlavex;

import android.util.Log;

import j.k0;

import m.b;
import m.d_2;
import m.x;

public class WallpaperSendCallback implements d_2<k0> {
    public final LorlaVexViewModel viewModel;

    public WallpaperSendCallback(LorlaVexViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void a(b<k0> call, x<k0> response) {
        Log.d("LorlaVexViewModel", "onResponse: sendWallpaper " + response);
        viewModel.resultState.k(1);
    }

    @Override
    public void b(b<k0> call, Throwable t) {
        Log.d("LorlaVexViewModel", "onFailure: sendWallpaper " + t.getMessage());
        viewModel.resultState.k(2);
    }
}
