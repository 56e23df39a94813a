/*
 * Ends a wallpaper upload by writing the view model's resultState: 1 when isAccepted accepts the
 * response, and 2 for a refused response or a network failure.
 */
package app.lorlavex;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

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
        viewModel.resultState.setValue(isAccepted(response) ? 1 : 2);
    }

    /**
     * The store answers a refused upload with its error code in the body, so only an HTTP success
     * whose body carries code 200 counts as sent.
     */
    public static boolean isAccepted(Response<ResponseBody> response) {
        // An HTTP error status or an empty body counts as refused at once, without parsing.
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        try {
            // string() reads the whole body and can be called only once. For example, {"code":200}
            // gives true, while {"code":403} or a body with no code gives false.
            JsonObject body = new Gson().fromJson(response.body().string(), JsonObject.class);
            return body != null && body.has("code") && body.get("code").getAsInt() == 200;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.d("LorlaVexViewModel", "onFailure: sendWallpaper " + t.getMessage());
        viewModel.resultState.setValue(2);
    }
}
