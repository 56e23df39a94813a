package app.lorlavex;

import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallpaperSendCallback implements Callback<ResponseBody> {
    public final LorlaVexViewModel viewModel;

    public WallpaperSendCallback(LorlaVexViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.d("LorlaVexViewModel", "onResponse: sendWallpaper " + response);
        viewModel.resultState.setValue(1);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d("LorlaVexViewModel", "onFailure: sendWallpaper " + t.getMessage());
        viewModel.resultState.setValue(2);
    }
}
