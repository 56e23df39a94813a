/*
 * Live wallpaper that loops a muted video from the path AppLogger.getFilePath returns for "Video",
 * played by a player from AppLogger.createPlayer. initPlayer runs when the surface is created or
 * the wallpaper becomes visible, and it reloads the media only for a new player or when
 * AppLogger.getLastUpdateTime is newer than lastModified. Hiding pauses playback, while destroying
 * the surface releases the player. On the first playback error, hasError is set and
 * fallbackRunnable runs on the engine's thread to set still images. From then on, a visibility
 * change releases the player instead of playing.
 */
package com.melvotor.vthemestore.core.manager.live;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.core.content.FileProvider;

import common.util.AppLogger;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;

public class VideoLiveWallpaperService extends WallpaperService {

    public class VideoEngine extends Engine {

        public Context context;
        public SimpleExoPlayer player;
        public SurfaceHolder surfaceHolder;
        public Handler handler;
        public HandlerThread handlerThread;
        public long lastModified;
        /**
         * Set only in the error listener and never cleared here, so after one error the engine
         * stops playing for the rest of its life.
         */
        public boolean hasError;
        public Runnable fallbackRunnable;

        public VideoEngine(Context context) {
            this.context = context;
            handlerThread = new HandlerThread("handle-thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            // The home image is always set; the lock image is set only when the target flags are
            // non-zero.
            fallbackRunnable = () -> {
                o.a.a.a("apply wallpaper default when play video error");
                int flags = AppLogger.getWallpaperTarget(context);
                setDefaultHomeImage();
                if (flags != 0) {
                    setDefaultLockImage();
                }
            };

            // Starting at the current update time means the first initPlayer reloads only because
            // the player is null.
            lastModified = AppLogger.getLastUpdateTime(context);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            o.a.a.d.a("LiveWallpaper onDestroy");
            // The surface may be created again while the engine lives, so the handler and its
            // thread are released only here.
            handler = null;
            fallbackRunnable = null;
            handlerThread.quitSafely();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            o.a.a.d.a("LiveWallpaper onSurfaceCreated %s", holder);
            surfaceHolder = holder;
            initPlayer();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (player != null) {
                // Detaches the surface before release so the player stops rendering to a holder
                // that is going away.
                player.clearVideoSurfaceHolder(holder);
            }
            surfaceHolder = holder;
            o.a.a.d.a("LiveWallpaper onSurfaceDestroyed " + holder + " " + surfaceHolder);
            if (player != null) {
                player.release();
                player = null;
            }
            // Removing the pending fallback stops default images from being applied after the
            // surface is gone.
            handler.removeCallbacks(fallbackRunnable);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            o.a.a.d.a("LiveWallpaper onVisibilityChanged %s", visible);
            // After an error, any visibility change only releases the player and never restarts
            // it.
            if (hasError) {
                if (player != null) {
                    player.release();
                    player = null;
                }
            } else if (visible) {
                initPlayer();
            } else {
                if (player != null) {
                    // Pausing keeps the player and its loaded media, so becoming visible again
                    // resumes without a reload as long as lastModified is current.
                    player.setPlayWhenReady(false);
                }
            }
        }

        public final void initPlayer() {
            long lastUpdated = AppLogger.getLastUpdateTime(context);
            // Example: stored 100 and update time 150 rebuild the media source; an equal time
            // skips it and only resumes playback.
            if (player == null || lastModified < lastUpdated) {
                lastModified = lastUpdated;
                if (player == null) {
                    player = AppLogger.createPlayer(context);
                    // REPEAT_MODE_ALL restarts the single item when it ends, which gives a
                    // seamless loop.
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    // Настройка видеорендереров
                    player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    // Видео без звука
                    // 0 means silent. Listeners are told only when the value actually changes.
                    float isMuted = 0f;
                    player.setVolume(isMuted);

                    // Обработчик ошибки и установка изображения по умолчанию
                    Player.Listener listener = new Player.Listener() {
                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // This guard posts the fallback only once, even if several errors
                            // arrive.
                            if (!hasError) {
                                handler.removeCallbacks(fallbackRunnable);
                                handler.post(fallbackRunnable);
                                hasError = true;
                            }
                        }
                    };

                    player.addListener(listener);
                }

                o.a.a.d.a("initPlayerIfNeed surface holder %s", surfaceHolder);
                // The surface is attached on every reload, because a released player comes back as
                // a new instance without one.
                if (player != null && surfaceHolder != null) {
                    player.setVideoSurfaceHolder(surfaceHolder);
                }

                String path = AppLogger.getFilePath(context, "Video");
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        // Turns the file into a content URI under the <package>.fileprovider
                        // authority instead of a plain file path.
                        Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", file);
                        if (uri != null) {
                            o.a.a.d.a("startPlay %s", uri);
                            // false keeps the current playback position instead of resetting it to
                            // the start.
                            player.setMediaSource(new ProgressiveMediaSource.Factory(
                                new DefaultDataSourceFactory(context, "exoplayer"),
                                new DefaultExtractorsFactory())
                                .createMediaSource(MediaItem.fromUri(uri)), false);
                            // prepare begins loading; frames appear once playWhenReady is true.
                            player.prepare();
                        }
                    }
                }
            }
            // Runs even when nothing was reloaded, which is how a paused player resumes on
            // becoming visible.
            player.setPlayWhenReady(true);
        }

        /**
         * Uses the stored home image when its file exists; otherwise it falls back to
         * AppLogger.setDefaultHomeWallpaper.
         */
        public final void setDefaultHomeImage() {
            String homeImage = AppLogger.getFilePath(context, "DefaultImageForHome");
            if (TextUtils.isEmpty(homeImage) || !new File(homeImage).exists()) {
                AppLogger.setDefaultHomeWallpaper(context);
            } else {
                AppLogger.setWallpaper(context, homeImage, WallpaperManager.FLAG_SYSTEM);
            }
        }

        /**
         * Same choice as the home image, but it reads the "DefaultImageForLock" path and targets
         * FLAG_LOCK.
         */
        public final void setDefaultLockImage() {
            String lockImage = AppLogger.getFilePath(context, "DefaultImageForLock");
            if (TextUtils.isEmpty(lockImage) || !new File(lockImage).exists()) {
                AppLogger.setDefaultLockWallpaper(context);
            } else {
                AppLogger.setWallpaper(context, lockImage, WallpaperManager.FLAG_LOCK);
            }
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each engine gets its own HandlerThread and player, which it releases on its own.
        return new VideoEngine(getApplicationContext());
    }
}
