package app.lorlavex;

import android.text.TextUtils;
import android.util.Log;

import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;
import com.melvotor.vthemestore.core.data.model.request.VerifyCaptchaRequest;
import com.melvotor.vthemestore.module.lorlavex.LorlaVexActivity;

import app.order.response.CaptchaResponse;
import app.list.presenter.AppRepository;
import app.list.presenter.AppRepositoryImpl;

import g.c.a.c.l.d_2;

import h.c.x.b;

import java.util.concurrent.TimeUnit;

public class CaptchaSuccessCallback implements d_2 {
    public final LorlaVexActivity activity;
    public final ShareImageWallpaperRequest request;

    public CaptchaSuccessCallback(LorlaVexActivity activity, ShareImageWallpaperRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void d(Object response) {
        g.c.a.c.i.d_2.a response2 = (g.c.a.c.i.d_2.a) response;

        // An empty token is dropped: nothing is sent, and resultState is not updated.
        if (!TextUtils.isEmpty(response2.a())) {
            Log.d("LorlaVexActivity", "verifyWithRecaptcha onSuccess " + response2.a());
            // The token is kept on the request, so the later upload carries it along with the
            // server-issued token.
            request.captchaTokenGoogle = response2.a();
            LorlaVexViewModel viewModel = activity.viewModel;
            // 0 is posted before the server call starts. 1 or 2 follows from the upload callback
            // or either error path.
            viewModel.resultState.k(0);
            b disposables = viewModel.disposables;
            AppRepository repository = viewModel.repository;
            VerifyCaptchaRequest verifyRequest = new VerifyCaptchaRequest(request.captchaTokenGoogle);
            // Verify the token on the server, then upload the wallpaper with the returned token
            disposables.c(((AppRepositoryImpl) repository).remoteSource.verifyCaptcha(verifyRequest)
                    .l(20L, TimeUnit.SECONDS).k(h.c.c0.a.c).h(h.c.w.a.a.a())
                    .i(result -> viewModel.verifyCaptchaAndSend(request, (CaptchaResponse) result),
                            error -> viewModel.onCaptchaError(error), h.c.a0.b.a.b));
        }
    }
}
