/*
 * Holds the result state of a wallpaper share and runs its last steps. After the server has
 * verified the captcha it uploads the request, with WallpaperSendCallback setting the final state,
 * and a verify error sets state 2.
 */
package app.lorlavex;

import android.app.Application;
import android.util.Log;

import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;

import app.order.response.CaptchaResponse;
import app.list.presenter.AppRepositoryImpl;
import app.list.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

public class LorlaVexViewModel extends BaseViewModel {
    /**
     * 0 while sending, 1 after an accepted upload, 2 on captcha or upload failure.
     */
    public MutableLiveData<Integer> resultState = new MutableLiveData<>();

    public LorlaVexViewModel(Application application) {
        super(application);
    }


    public void verifyCaptchaAndSend(ShareImageWallpaperRequest request, CaptchaResponse response) {
        Log.d("LorlaVexViewModel", "subscribe: verifyCapcha " + response);
        // Copied onto the request before enqueueing so that the upload carries it; a data value
        // that is not a String throws ClassCastException here, before any upload.
        request.tempCaptchaToken = (String) response.data;
        ((AppRepositoryImpl) repository).remoteSource.uploadWallpaper(request).enqueue(new WallpaperSendCallback(this));
    }

    public void onCaptchaError(Throwable t) {
        Log.d("LorlaVexViewModel", "error: verifyCapcha " + t.getMessage());
        resultState.setValue(2);
    }
}
