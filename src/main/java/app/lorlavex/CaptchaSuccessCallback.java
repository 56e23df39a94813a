/*
 * Continues a wallpaper share once the captcha token arrives. It stores the token on the request,
 * marks the view model as sending and asks the server to verify the token. The result is observed
 * on the main thread: a response goes to verifyCaptchaAndSend, which uploads the wallpaper, and an
 * error, including the 20-second timeout, goes to onCaptchaError, which sets state 2.
 */
package app.lorlavex;

import android.text.TextUtils;
import android.util.Log;

import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;
import com.melvotor.vthemestore.core.data.model.request.VerifyCaptchaRequest;
import com.melvotor.vthemestore.module.lorlavex.LorlaVexActivity;

import app.order.response.CaptchaResponse;
import app.list.presenter.AppRepository;
import app.list.presenter.AppRepositoryImpl;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class CaptchaSuccessCallback implements OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> {
    public final LorlaVexActivity activity;
    public final ShareImageWallpaperRequest request;

    public CaptchaSuccessCallback(LorlaVexActivity activity, ShareImageWallpaperRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
        // A null or empty token does nothing at all: resultState is not set, so this callback
        // gives the screen no result.
        if (!TextUtils.isEmpty(response.getTokenResult())) {
            Log.d("LorlaVexActivity", "verifyWithRecaptcha onSuccess " + response.getTokenResult());
            // Stored on the request because the later upload sends this same request object.
            request.captchaTokenGoogle = response.getTokenResult();
            LorlaVexViewModel viewModel = activity.viewModel;
            // 0 marks the share as in progress before any network call starts.
            viewModel.resultState.setValue(0);
            CompositeDisposable disposables = viewModel.disposables;
            AppRepository repository = viewModel.repository;
            VerifyCaptchaRequest verifyRequest = new VerifyCaptchaRequest(request.captchaTokenGoogle);
            // Verify the token on the server, then upload the wallpaper with the returned token
            disposables.add(((AppRepositoryImpl) repository).remoteSource.verifyCaptchaRemote(verifyRequest)
                    .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> viewModel.verifyCaptchaAndSend(request, (CaptchaResponse) result),
                            error -> viewModel.onCaptchaError(error), h.c.a0.b.a.b));
        }
    }
}
