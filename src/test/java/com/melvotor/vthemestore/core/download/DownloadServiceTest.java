/*
 * End-to-end tests of DownloadService against a local StoreServer. Each test queues an item the
 * way the detail screen does, builds the service from the start intent the app sent, and then
 * waits on the saved AppState, the files in the item's folder, notifications, or enqueued
 * WorkManager work. The server's stall latch holds a response partway, and ignoreRange makes it
 * answer a range request with the whole file. Database calls go through off, which uses one shared
 * worker thread. Waiting goes through await, which drives the main looper through
 * AppStart.idleUntil. Work enqueued for a worker is run by hand through runEnqueued.
 */
package com.melvotor.vthemestore.core.download;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.manager.ApplyStickerWorker;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;

import app.detail.advert.AppDetailViewModel;
import app.list.presenter.AppRepositoryImpl;
import app.order.model.OrderDetail;
import app.ralvomex.wallet.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * A static field shared by every test in the class. Its single thread runs all database calls
     * in the order they are submitted.
     */
    private static final ExecutorService DB = Executors.newSingleThreadExecutor();
    private StoreServer server;
    private Application context;
    private ServiceController<DownloadService> service;

    @Before
    public void start() {
        server = StoreServer.start(0);
        // Returns the Application wired to this server. The context used by every helper comes
        // from it.
        context = AppStart.serve(server);
        // WorkManager runs work only in the app's own process
        ShadowApplication.setProcessName(context.getPackageName());
    }

    /** Database work runs off the main thread, as the app runs it. */
    private static <T> T off(Callable<T> call) {
        try {
            // get blocks until the call has run. Any failure, including one thrown by the call
            // itself, is rethrown unchecked, so lambdas can be used directly inside await
            // conditions.
            return DB.submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stop() {
        server.stop();
        // Clears store.url so the next test does not start with this stopped server's address.
        System.clearProperty("store.url");
    }

    /** As the detail screen's download button does: the item is queued, then the service starts. */
    private OrderDetail download(long id) throws InterruptedException {
        OrderDetail item = queued(id);
        // Robolectric records the start intent instead of starting the service. The next line
        // builds the service from that recorded intent and delivers it with startId 1.
        DownloadService.startDownload(context, item);
        // The controller is kept in the service field so that later stop or resume intents reach
        // the same service instance.
        service = Robolectric.buildService(DownloadService.class, startedService()).create().startCommand(0, 1);
        return item;
    }

    /** The item with its state saved as queued, as the detail screen leaves it before the service starts. */
    private OrderDetail queued(long id) throws InterruptedException {
        AppRequest.AppRequestBuilder request = AppRequest.newBuilder();
        // Sets the builder's public appId field; the repository looks the item up on the server by
        // this id.
        request.appId = id;
        List<OrderDetail> found = new ArrayList<>();
        // Fetches the item from the server and maps it to an OrderDetail. The subscriber fills
        // found asynchronously, so idleUntil waits until it holds the item.
        AppRepositoryImpl.getInstance(context).getAppDetail(request.build())
                .flatMap(AppDetailViewModel::toAppSingle).subscribe(found::add);
        idleUntil(() -> !found.isEmpty());
        OrderDetail item = found.get(0);
        AppDetailViewModel viewModel = new AppDetailViewModel(context);
        // LiveData.setValue must run on the main thread, so it is called here before the database
        // work is moved off it.
        viewModel.appIdLiveData.setValue(id);
        // Saves state 6, the queued state, and the local app row on the database thread.
        off(() -> {
            viewModel.saveAppState(item, 6);
            viewModel.insertLocalApp(item, null);
            return null;
        });
        // the state is saved asynchronously; on a device the service starts later than it here
        await(() -> state(id) != null);
        return item;
    }

    private Intent startedService() {
        // getNextStartedService removes the intent it returns, so each call sees the next one the
        // app sent. The assertion makes sure that intent targets DownloadService.
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private AppState state(long id) {
        return off(() -> AppRepositoryImpl.getInstance(context).getAppState(AppRequest.newBuilder().id(id).build()));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Calls idleUntil up to ten times while the condition is false, then asserts it. A
        // condition that never holds therefore fails here instead of looping forever.
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            idleUntil(condition);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<WorkInfo> enqueued(Class<? extends Worker> type) {
        try {
            // WorkManager tags each request with its worker's class name, so this lists every work
            // item for that class. get blocks on the returned future.
            return WorkManagerImpl.getInstance(context).getWorkInfosByTag(type.getName()).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the one work enqueued for the worker class, as WorkManager does once its constraints hold. */
    private void runEnqueued(Class<? extends Worker> type) throws Exception {
        // Waits until exactly one work item exists, so get(0) below is the one the service
        // enqueued.
        await(() -> enqueued(type).size() == 1);
        UUID id = enqueued(type).get(0).getId();
        // Reads the work's input Data from WorkManager's own database, on the database thread.
        Data input = off(() -> WorkManagerImpl.getInstance(context).getWorkDatabase().workSpecDao().getWorkSpec(id.toString()).input);
        // Builds the worker through its (Context, WorkerParameters) constructor. Only the id and
        // input are real; tags are empty and the run attempt is 0. doWork is then called directly,
        // without constraints or WorkManager's executors.
        Worker worker = type.getConstructor(Context.class, WorkerParameters.class).newInstance(context, new WorkerParameters(
                id, input, List.of(), new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null));
        off(worker::doWork);
    }

    private File dir(OrderDetail item) {
        // The service writes each item into a folder named after its package, inside the app's
        // files directory.
        return new File(context.getFilesDir(), item.getPackageName());
    }

    private static byte[] served(OrderDetail item) throws Exception {
        // Downloads the bytes the server serves at the item's link, to compare them with the file
        // the service wrote.
        try (InputStream in = new URL(item.getLinkDown()).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Collects the text of shown TextViews depth-first, in child order, so a text's index follows
     * its place in the layout.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aDownloadWritesTheServersFileAndShowsInTheDownloadedSection() throws Exception {
        OrderDetail item = download(101);
        // Status 2 marks the download as finished.
        await(() -> state(101) != null && state(101).getStatus() == 2);
        assertArrayEquals(served(item), Files.readAllBytes(new File(dir(item), "Obritra.theme").toPath()));
        // The folder holds only the final file, so no temporary file is left behind.
        assertEquals(List.of("Obritra.theme"), List.of(dir(item).list()));
        await(() -> !shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        Notification done = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Midnight Aurora", done.extras.getString(Notification.EXTRA_TITLE));

        // Launches the app's home screen against the same server and reads its view tree until the
        // item appears.
        View home = AppStart.launch(server).getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        idleUntil(() -> {
            texts.clear();
            texts(home, texts);
            // The item must appear before the text Dark in layout order. That order is how the
            // test tells that the item sits in the section above Dark.
            return texts.contains("Dark") && texts.subList(0, texts.indexOf("Dark")).contains("Midnight Aurora");
        });
        assertTrue(texts.subList(0, texts.indexOf("Dark")).contains("Midnight Aurora"));
    }

    @Test
    public void stoppingMidwayLeavesNoFileAndNoState() throws Exception {
        // The latch holds the server's response partway until the test counts it down.
        server.stall = new CountDownLatch(1);
        OrderDetail item = download(103);
        // Waiting for some bytes to be recorded makes the stop arrive in the middle of the
        // transfer.
        await(() -> state(103) != null && state(103).getCurrentBytes() > 0);
        DownloadService.stopDownload(context, item);
        // Delivers the recorded stop intent to the same service instance, with startId 2.
        service.withIntent(startedService()).startCommand(0, 2);
        // Releasing the server lets the blocked read return, so the download can act on the stop.
        server.stall.countDown();
        // The stop removes the state row, empties the item's folder and deletes its local app row.
        await(() -> state(103) == null);
        await(() -> dir(item).list().length == 0);
        assertNull(off(() -> AppRepositoryImpl.getInstance(context).localSource.getLocalApp(item)));
    }

    @Test
    public void aBrokenConnectionLeavesTheItemQueuedAndTheNetworkBackWorkerFinishesIt() throws Exception {
        server.stall = new CountDownLatch(1);
        OrderDetail item = download(103);
        // the stalled read times out, as a connection lost midway does
        await(() -> enqueued(NetworkConnectedWorker.class).size() == 1);
        assertFalse(new File(dir(item), "Obritra.theme").exists());
        server.stall.countDown();
        // Clearing the latch means later requests are served without stalling.
        server.stall = null;
        // Running the worker is what restarts the download. It sends a new start intent, which the
        // next line delivers to the same service.
        runEnqueued(NetworkConnectedWorker.class);
        service.withIntent(startedService()).startCommand(0, 2);
        await(() -> state(103).getStatus() == 2);
        assertArrayEquals(served(item), Files.readAllBytes(new File(dir(item), "Obritra.theme").toPath()));
    }

    @Test
    public void aResumeThatTheServerAnswersWithTheWholeFileCountsFromByteZero() throws Exception {
        // Only queued: no service has started yet.
        OrderDetail item = queued(103);
        byte[] whole = served(item);
        // an earlier run kept its first 1024 bytes, as a broken connection leaves them
        AppState state = state(103);
        // Records 1024 bytes as already downloaded, matching the 1024-byte temporary file written
        // below, as a resumed download would find them.
        state.setCurrentBytes(1024);
        off(() -> {
            AppRepositoryImpl.getInstance(context).saveAppState(state);
            return null;
        });
        dir(item).mkdirs();
        Files.write(new File(dir(item), "Nova_tmp.theme").toPath(), Arrays.copyOf(whole, 1024));
        // The server ignores the Range header and sends the whole file with its full length.
        server.ignoreRange = true;
        server.stall = new CountDownLatch(1);
        // A network change sends the start intent that resumes the queued item.
        DownloadService.notifyNetworkChanged(context);
        service = Robolectric.buildService(DownloadService.class, startedService()).create().startCommand(0, 1);
        await(() -> state(103).getTotalBytes() > 0);
        // totalBytes equals the whole file's length, not the length minus the 1024 bytes already
        // kept. This shows the service restarted its count from byte zero when the server sent
        // everything. For a 5000-byte file, it records 5000 rather than 3976.
        assertEquals(whole.length, state(103).getTotalBytes());
        server.stall.countDown();
        await(() -> state(103).getStatus() == 2);
        // The final file matches the served bytes exactly, so the kept first 1024 bytes were not
        // written twice.
        assertArrayEquals(whole, Files.readAllBytes(new File(dir(item), "Obritra.theme").toPath()));
    }

    @Test
    public void aDownloadedStickerEndsInTheKeyboardsFolder() throws Exception {
        OrderDetail item = download(301);
        File folder = new File(StoragePaths.STICKER_DIR, item.getPackageName());
        await(() -> state(301).getStatus() == 2);
        // Finishing a sticker's download enqueues an ApplyStickerWorker. Here it is run by hand.
        runEnqueued(ApplyStickerWorker.class);
        assertEquals(2, state(301).getStatus());
        assertTrue(List.of(folder.list()).contains("sticker_1.png"));
        // After the sticker is applied, it is in the keyboard's sticker folder and its working
        // copy under the cache directory is gone.
        assertFalse(new File(context.getCacheDir(), item.getPackageName()).exists());
    }
}
