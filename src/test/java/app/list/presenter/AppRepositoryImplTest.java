/*
 * Tests AppRepositoryImpl end to end against a StoreServer started on a free port in the same
 * process. Each test calls a repository method that returns a Maybe and collects the result with
 * run or value, which other test classes also use. start points the "store.url" system property at
 * the server and registers TokenProvider before the repository is built, so signed-in calls can
 * find a token. stop clears the property and the StoreApiClient, repository, DAO and database
 * singletons, so the next test builds its client against its own server. Tests that need an
 * account call TokenProvider.signIn first; the rest run anonymously.
 */
package app.list.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.data.repository.AppDaoImpl;
import app.order.api.StoreApiClient;
import app.order.request.CategoryListRequest;
import app.order.request.ConfirmOtpRequest;
import app.order.request.IdRequest;
import app.order.request.OrderInformationRequest;
import app.order.request.OrderQuery;
import app.ralvomex.wallet.AccountHelper;

import com.melvotor.vthemestore.core.data.local.ThemeDatabase;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.common.Category;
import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.data.model.request.CategoriesRequest;
import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;
import com.melvotor.vthemestore.core.data.model.request.RatingRequest;
import com.melvotor.vthemestore.core.data.model.request.ReviewRequest;
import com.melvotor.vthemestore.core.data.model.request.ShareImageWallpaperRequest;
import com.melvotor.vthemestore.core.data.model.request.StarRequest;
import com.melvotor.vthemestore.core.data.model.request.VerifyCaptchaRequest;
import com.melvotor.vthemestore.core.data.model.response.ListAppResponse;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;
import com.obritra.android.vinaccount.TokenProvider;

import io.reactivex.Maybe;
import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AppRepositoryImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StoreServer server;
    private AppRepositoryImpl repository;

    @Before
    public void start() {
        // Port 0 lets the system pick any free port, and baseUrl reports the one that was chosen.
        server = StoreServer.start(0);
        System.setProperty("store.url", server.baseUrl());
        Robolectric.setupContentProvider(TokenProvider.class, TokenProvider.AUTHORITY);
        // Built only after the property and the provider are in place.
        repository = AppRepositoryImpl.getInstance(context);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
        StoreApiClient.instance = null;
        AppRepositoryImpl.instance = null;
        AppDaoImpl.instance = null;
        // Closed and dropped only if some call opened the database.
        if (ThemeDatabase.instance != null) {
            ThemeDatabase.instance.close();
            ThemeDatabase.instance = null;
        }
    }

    /**
     * Runs a call to its end; the token step hands over on the main thread, so that looper runs.
     */
    public static <T> TestObserver<T> run(Maybe<T> call) throws InterruptedException {
        // Up to 1000 rounds of 5 ms, about five seconds. The loop stops at the first value, error
        // or completion, and still returns the observer on timeout, so callers decide what an
        // empty result means.
        TestObserver<T> observer = call.test();
        for (int i = 0; i < 1000 && observer.valueCount() + observer.errorCount() + observer.completions() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return observer;
    }

    /**
     * A timeout, an error or a missing value fails through the two assertions, so callers receive
     * only a single successful value.
     */
    public static <T> T value(Maybe<T> call) throws InterruptedException {
        TestObserver<T> observer = run(call);
        observer.assertNoErrors();
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    /**
     * Every list request in these tests uses the same free (2), category (999) and empty currency
     * values, and only type, page, size and style vary.
     */
    private static ListAppRequest page(int type, int page, int size, int style) {
        ListAppRequest request = new ListAppRequest();
        request.setType(type);
        request.setPage(page);
        request.setSize(size);
        request.setStyle(style);
        request.setFree(2);
        request.setIdCategory(999);
        request.setCurrency("");
        return request;
    }

    private static AppRequest item(long id) {
        AppRequest request = new AppRequest();
        request.setId(id);
        return request;
    }

    /**
     * The tests use type 3 to read wallet info, 1 to link and 2 to unlink.
     */
    private static IdRequest wallet(int type) {
        IdRequest request = new IdRequest();
        request.type = type;
        return request;
    }

    @Test
    public void itemsCategoriesAndReviewsComeFromTheServer() throws Exception {
        // The server holds five type-1 items. Page 0 of size 3 returns three, and page 1 returns
        // the remaining two, with a total of 5 on either page.
        ListAppResponse first = value(repository.getAppListPaged(page(1, 0, 3, 0)));
        ListAppResponse second = value(repository.getAppListPaged(page(1, 1, 3, 0)));
        assertEquals(3, first.getData().size());
        assertEquals(2, second.getData().size());
        assertEquals(5, first.getPageInfo().getTotalElements());
        for (App app : first.getData()) {
            assertEquals(1, app.getType());
        }
        assertFalse(first.getData().get(0).getImagesUrl().isEmpty());

        assertEquals("Forest Mist", value(repository.getAppDetail(item(102))).getData().getName());
        // An unknown id fails with a Retrofit HttpException carrying 404, not an empty result.
        TestObserver<?> missing = run(repository.getAppDetail(item(999)));
        assertEquals(404, ((HttpException) missing.errors().get(0)).code());

        CategoriesRequest.CategoriesRequestBuilder builder = CategoriesRequest.newBuilder();
        builder.type = 0;
        builder.categoryPageSize = 2;
        List<Category> categories = value(repository.getCategoryList(builder.build())).getData();
        assertEquals(2, categories.size());
        // Category paging continues from the id of the last category received. With a page size of
        // 2, the next call returns the single remaining category, which must not repeat the first
        // page.
        builder.lastCategoryId = categories.get(1).getIdCategory();
        List<Category> next = value(repository.getCategoryList(builder.build())).getData();
        assertEquals(1, next.size());
        assertTrue(next.get(0).getIdCategory() != categories.get(0).getIdCategory());

        ReviewRequest reviews = new ReviewRequest();
        reviews.setThemeID(101);
        reviews.setPage(0);
        reviews.setSize(10);
        reviews.setSortContent("rateDate,desc");
        ReviewResponse review = value(repository.getThemeReviews(reviews));
        assertEquals(2, review.getReview().getUserReviews().size());
        assertEquals(4.5f, review.getReview().getStarRatingAvg(), 0.01f);
        // Without an account the review response has no review of the caller's own.
        assertNull(review.getReview().getMyReview());
    }

    @Test
    public void withNoAccountCallsGoWithoutAToken() throws Exception {
        // Style 1 lists need an account. With none signed in, the request carries an empty
        // Authorization value and the server answers 401.
        TestObserver<?> favourites = run(repository.getAppList(page(0, 0, 10, 1)));
        assertEquals(401, ((HttpException) favourites.errors().get(0)).code());
        assertEquals("", ((StoreApiClient) repository.remoteSource).getAuthorization());
    }

    @Test
    public void aSignedInUserMarksFavouritesAndRates() throws Exception {
        TokenProvider.signIn(context, "lan");
        StarRequest star = StarRequest.newBuilder().request;
        star.setThemeId(201);
        star.setFavorite(true);
        // Marking theme 201 as a favourite makes it the only item in the signed-in style-1 list
        // and sets the favourite flag in its detail.
        value(repository.markFavouriteRemote(star));
        List<App> favourites = value(repository.getAppList(page(1, 0, 10, 1))).getData();
        assertEquals(1, favourites.size());
        assertEquals(201, favourites.get(0).getId());
        assertTrue(value(repository.getAppDetail(item(201))).getData().isFavorite());

        RatingRequest rating = RatingRequest.newBuilder().request;
        rating.setThemeId(201);
        rating.setRate(3);
        rating.setComment("Good colours");
        // The new rating shows up as the caller's own review, and the theme's average becomes 4.
        value(repository.rateThemeRemote(rating));
        ReviewRequest reviews = new ReviewRequest();
        reviews.setThemeID(201);
        reviews.setSize(10);
        reviews.setSortContent("rateDate,desc");
        ReviewResponse review = value(repository.getThemeReviews(reviews));
        assertEquals("Good colours", review.getReview().getMyReview().getComment());
        assertEquals(4f, review.getReview().getStarRatingAvg(), 0.01f);
    }

    @Test
    public void anExpiredTokenIsRenewedFromTheSignInApp() throws Exception {
        TokenProvider.signIn(context, "lan");
        // Puts an old cached token into the repository. After the call, the Authorization header
        // must hold the token the sign-in provider issues for the signed-in user, so the old one
        // was replaced.
        repository.callback = new AccountHelper.Token("token-old", 1);
        value(repository.getAppList(page(0, 0, 10, 1)));
        assertEquals("Bearer token-lan", ((StoreApiClient) repository.remoteSource).getAuthorization());
    }

    @Test
    public void ordersStayUnpaidUntilPaidAndThenOpenTheDownload() throws Exception {
        TokenProvider.signIn(context, "lan");
        OrderInformationRequest create = new OrderInformationRequest();
        create.themeId = 102;
        // A new order for theme 102 gets an order id but no paid time, and the theme's detail
        // still has no download link.
        OrderInformation order = value(repository.createOrderRemote(create)).getOrder();
        assertEquals(102, order.getThemeId());
        assertNotNull(order.orderId);

        OrderQuery query = new OrderQuery();
        query.code = order.orderId;
        assertEquals(order.orderId, value(repository.getOrderQuery(query)).getOrder().orderId);
        assertNull(value(repository.getAppDetail(item(102))).getData().getLinkDown());

        ConfirmOtpRequest otp = new ConfirmOtpRequest();
        otp.orderId = order.orderId;
        otp.otp = "123456";
        // Confirming the OTP alone leaves paidAt at 0.
        OrderInformation confirmed = value(repository.confirmOtpRemote(otp)).getOrder();
        assertEquals(0, confirmed.getPaidAt());

        // Only after the server marks the order paid does paidAt become positive and the detail
        // gain a download link.
        server.markPaid(order.orderId);
        assertTrue(value(repository.getOrderQuery(query)).getOrder().getPaidAt() > 0);
        assertNotNull(value(repository.getAppDetail(item(102))).getData().getLinkDown());
    }

    @Test
    public void theWalletLinksAndUnlinks() throws Exception {
        TokenProvider.signIn(context, "lan");
        // Info is empty before linking and has an id after it, and unlinking answers SUCCESS and
        // empties it again.
        assertNull(value(repository.getWalletInfoRemote(wallet(3))).getData());
        assertNotNull(value(repository.linkWalletRemote(wallet(1))).getLinkWallet().appLink);
        assertNotNull(value(repository.getWalletInfoRemote(wallet(3))).getWalletInformation().id);
        assertEquals("SUCCESS", value(repository.unlinkWalletRemote(wallet(2))).getStatus());
        assertNull(value(repository.getWalletInfoRemote(wallet(3))).getData());
    }

    @Test
    public void aWatchedAdGivesTheDownloadOfTheThemeFile() throws Exception {
        TokenProvider.signIn(context, "lan");
        App app = value(repository.getAppDetail(item(104))).getData();
        // Theme 104 asks for an ad before download and has no link yet.
        assertTrue(app.isShowAdsToDownload());
        assertNull(app.getLinkDown());

        // The watched-ad report travels in a CategoryListRequest: lastCategoryId carries the theme
        // id, sortKey the ad video link, and the page size is 30.
        CategoryListRequest watched = new CategoryListRequest();
        watched.lastCategoryId = 104;
        watched.sortKey = app.getAdsVideoLink();
        watched.categoryPageSize = 30;
        String link = value(repository.updateWatchAdsRemote(watched)).getData().linkDown;
        assertNotNull(link);

        // A synchronous Retrofit call whose Range header asks for the file from byte 0 to its end.
        // The body is read as a zip and must contain configs.json.
        Response<ResponseBody> file = repository.downloadFileRemote(Collections.singletonMap("Range", "bytes=0-"), link).execute();
        assertTrue(file.isSuccessful());
        boolean hasConfigs = false;
        try (ZipInputStream zip = new ZipInputStream(file.body().byteStream())) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                hasConfigs |= entry.getName().equals("configs.json");
            }
        }
        assertTrue(hasConfigs);
    }

    @Test
    public void aVerifiedCaptchaLetsAWallpaperUpload() throws Exception {
        // The captcha check returns a temporary token, and the upload must carry it together with
        // the captcha token.
        String tempToken = value(repository.verifyCaptchaRemote(new VerifyCaptchaRequest("captcha-ok"))).getData();
        assertNotNull(tempToken);

        File image = new File(context.getCacheDir(), "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a short byte header as the content of the file to be uploaded.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ShareImageWallpaperRequest upload = new ShareImageWallpaperRequest();
        upload.data = "{}";
        upload.caption = "My wallpaper";
        upload.captchaTokenGoogle = "captcha-ok";
        upload.tempCaptchaToken = tempToken;
        upload.listFile.add(image);
        // A synchronous upload; the server's count confirms that exactly one arrived.
        assertTrue(repository.uploadWallpaper(upload).execute().isSuccessful());
        assertEquals(1, server.uploadCount());
    }
}
