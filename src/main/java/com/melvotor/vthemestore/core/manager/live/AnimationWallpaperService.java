/*
 * Live wallpaper that shows an animated image, taken from the path AppLogger.getFilePath returns
 * for "Gif", scaled to fit and centred on the surface. Each engine owns a background
 * HandlerThread, and both decoding and drawing run on it. drawRunnable reposts itself every 16 ms
 * for as long as a frame can be drawn. The image is decoded again only when no drawable exists yet
 * or AppLogger.getLastUpdateTime is newer than the time stored at the last decode. Becoming
 * visible queues the load and then the first draw on the same thread, and hiding or destroying the
 * engine removes pending draws.
 */
package com.melvotor.vthemestore.core.manager.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimatedImageDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import common.util.AppLogger;

import java.io.File;
import java.io.IOException;

public class AnimationWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // The application context is handed to the engine rather than the service itself.
        return new AnimationEngine(getApplicationContext());
    }

    public class AnimationEngine extends Engine {

        public Context context;
        public AnimatedImageDrawable animationDrawable;
        public Handler handler;
        public HandlerThread handlerThread;
        /**
         * Update time of the file that was last decoded. It starts at the current value, so the
         * first visible load decodes only because no drawable exists yet.
         */
        public long lastModified;

        public AnimationEngine(Context context) {
            this.context = context;
            handlerThread = new HandlerThread("handle-thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            lastModified = AppLogger.getLastUpdateTime(context);
        }

        /**
         * Stops rescheduling itself when the drawable, the holder or the canvas is null; the next
         * visible change posts it again.
         */
        public Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null && getSurfaceHolder() != null) {
                    Canvas canvas = getSurfaceHolder().lockCanvas();
                    if (canvas != null) {
                        // Clearing first keeps old frames from showing in the bands the image
                        // leaves uncovered.
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.save();
                        // Fit scale example: canvas 1080x2340 and image 540x540 give min(2.0,
                        // 4.33) = 2.0, so the image is drawn at 1080x1080.
                        float scale = Math.min(canvas.getWidth() / (float) animationDrawable.getIntrinsicWidth(),
                            canvas.getHeight() / (float) animationDrawable.getIntrinsicHeight());
                        // This centres the scaled image: with the numbers above, X = 540 - 270*2 =
                        // 0 and Y = 1170 - 270*2 = 630, leaving a 630 px band above and below.
                        float translateX = canvas.getWidth() / 2f - (animationDrawable.getIntrinsicWidth() / 2f) * scale;
                        float translateY = (canvas.getHeight() / 2f - (animationDrawable.getIntrinsicHeight() / 2f) * scale);
                        canvas.translate(translateX, translateY);
                        canvas.scale(scale, scale);
                        animationDrawable.draw(canvas);
                        canvas.restore();
                        String msg = "draw Canvas(width, height):" + canvas.getWidth() + " " + canvas.getHeight()
                            + "; Image(width, heighht)" + animationDrawable.getIntrinsicWidth() + " " + animationDrawable.getIntrinsicHeight()
                            + "; scale: " + scale
                            + "; translate(x,y): " + translateX + " " + translateY;
                        o.a.a.d.a(msg);
                        getSurfaceHolder().unlockCanvasAndPost(canvas);

                        // Removing before posting leaves exactly one pending draw, even if another
                        // post had already queued one.
                        handler.removeCallbacks(drawRunnable);
                        // A 16 ms delay gives roughly 60 frames per second.
                        handler.postDelayed(drawRunnable, 16);
                    }
                }
            }
        };

        @Override
        public void onDestroy() {
            o.a.a.d.a("onDestroy");
            handler.removeCallbacks(drawRunnable);
            // quitSafely lets messages that are already due finish, then stops the looper.
            handlerThread.quitSafely();
            super.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            o.a.a.d.a("onSurfaceCreated");
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            o.a.a.d.a("onVisibilityChanged " + visible);
            if (visible) {
                // Drops any queued draw so that loading runs before the next frame.
                handler.removeCallbacks(drawRunnable);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String path = AppLogger.getFilePath(context, "Gif");
                        o.a.a.d.a("path: " + path);
                        if (!TextUtils.isEmpty(path)) {
                            if (new File(path).exists()) {
                                long lastUpdated = AppLogger.getLastUpdateTime(context);
                                o.a.a.d.a("initAnimatedImageDrawable " + path);
                                if (animationDrawable == null || lastModified < lastUpdated) {
                                    // Only ImageDecoder gives an animated drawable for an animated file.
                                    try {
                                        animationDrawable = (AnimatedImageDrawable) ImageDecoder.decodeDrawable(ImageDecoder.createSource(new File(path)));
                                    } catch (IOException e) {
                                        // On failure the previous drawable, if any, stays in use,
                                        // and lastModified is still advanced, so the same file is
                                        // not decoded again until the update time changes.
                                        e.printStackTrace();
                                    }
                                    lastModified = lastUpdated;
                                }

                                if (animationDrawable != null) {
                                    // Starting the animation is what makes successive draws show
                                    // new frames instead of a still one.
                                    animationDrawable.start();
                                }
                            }
                        }
                    }
                });
                // This is posted after the loader on the same looper, so it runs after the loader
                // and sees the drawable it set.
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
            }
        }
    }
}
