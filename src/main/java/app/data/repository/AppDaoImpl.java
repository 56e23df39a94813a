/*
 * Implements AppDao on ThemeDatabase by casting its generated DAOs to their implementation classes
 * and using their database handles and adapters directly. One shared instance comes from
 * getInstance. Lookups take a pooled RoomSQLiteQuery, bind parameters and map Cursor rows into
 * LocalApp, AppView, AppState or ThemeConfigs objects. Each then closes the cursor and releases
 * the query in a finally block. Observable variants instead hand the bound query to a callable,
 * which Room's invalidation tracker or RxRoom runs again when the named table changes. Writes run
 * in a transaction that commits only if the adapter call returns without throwing.
 */
package app.data.repository;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.melvotor.vthemestore.core.data.local.ThemeDatabase;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;
import com.melvotor.vthemestore.core.manager.model.Configs;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;

import com.google.gson.Gson;

import e.z.z;

import app.data.typetoken.ConfigsTypeToken;
import app.order.model.OrderDetail;
import app.order.request.param.TypedIdParams;
import app.order.request.param.PagedParams;
import app.data.dao.AppStateCallable;
import app.data.dao.AppStateDaoImpl;
import app.data.dao.AppViewListQuery;
import app.data.dao.AppViewListQueryAlt;
import app.data.dao.LocalAppQuery;
import app.data.dao.LocalAppRequiredQuery;
import app.data.dao.ThemeConfigsDaoImpl;
import app.data.dao.ThemeDaoImpl;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppDaoImpl implements AppDao {

    /**
     * Null until the first getInstance call, then shared by every caller.
     */
    public static AppDao instance;
    /**
     * Each method fetches its DAO from this database on every call rather than caching it.
     */
    public ThemeDatabase database;

    public AppDaoImpl(Context context) {
        database = ThemeDatabase.getInstance(context);
    }

    /**
     * Synchronized so that concurrent first calls build one instance. Only the first call's
     * Context reaches ThemeDatabase; later contexts are ignored.
     */
    public static synchronized AppDao getInstance(Context context) {
        if (instance == null) {
            instance = new AppDaoImpl(context);
        }
        return instance;
    }

    /**
     * Passes each given app to the local-app DAO's deleteAdapter in one transaction and returns
     * the sum of the counts handle reports. An empty array commits an empty transaction and
     * returns 0.
     */
    @Override
    public int insertLocalApps(LocalApp... localApps) {
        // The cast exposes ThemeDaoImpl's database and adapter fields. Any other DAO
        // implementation would throw ClassCastException here.
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        // Room throws here if a suspending (coroutine) transaction is active, before this blocking
        // transaction starts.
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        int count;
        try {
            EntityDeletionOrUpdateAdapter adapter = dao.deleteAdapter;
            int changed;
            try {
                changed = 0;
                for (LocalApp localApp : localApps) {
                    changed += adapter.handle(localApp);
                }
            } finally {
            }
            count = changed;
            // Reached only when every handle call returned. If one throws, endTransaction rolls
            // back the rows already handled and the exception propagates, so no partial count is
            // returned.
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
        return count;
    }

    /**
     * Reads the theme row whose id equals the detail's id. Only the first row is mapped, and null
     * is returned when none matches.
     */
    @Override
    public LocalApp getLocalApp(OrderDetail themeDetail) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        long appId = themeDetail.getId();
        // Taken from Room's shared pool with one bind slot. The finally block releases it, so it
        // must not be used after this method returns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM theme WHERE id = ?", 1);
        query.bindLong(1, appId);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false);
        LocalApp localApp;
        try {
            int idIndex = d.a.a.b.a.v(cursor, "id");
            int nameIndex = d.a.a.b.a.v(cursor, "name");
            int shortDescriptionIndex = d.a.a.b.a.v(cursor, "shortDescription");
            int descriptionIndex = d.a.a.b.a.v(cursor, "description");
            int packageNameIndex = d.a.a.b.a.v(cursor, "packageName");
            int fileSizeIndex = d.a.a.b.a.v(cursor, "fileSize");
            int imagesUrlIndex = d.a.a.b.a.v(cursor, "imagesUrl");
            int linkDownIndex = d.a.a.b.a.v(cursor, "linkDown");
            int typeIndex = d.a.a.b.a.v(cursor, "type");
            int categoryIdIndex = d.a.a.b.a.v(cursor, "categoryId");
            int versionIndex = d.a.a.b.a.v(cursor, "version");
            int androidVersionIndex = d.a.a.b.a.v(cursor, "androidVersion");
            int createdByIndex = d.a.a.b.a.v(cursor, "createdBy");
            int designerIdIndex = d.a.a.b.a.v(cursor, "designerId");
            int designerNameIndex = d.a.a.b.a.v(cursor, "designerName");
            int localFilePathIndex = d.a.a.b.a.v(cursor, "localFilePath");
            int statusIndex = d.a.a.b.a.v(cursor, "status");
            int updateDateIndex = d.a.a.b.a.v(cursor, "updateDate");
            int isLiveWallpaperIndex = d.a.a.b.a.v(cursor, "isLiveWallpaper");
            // moveToFirst is false on an empty cursor, which yields null rather than an empty
            // LocalApp.
            if (cursor.moveToFirst()) {
                localApp = new LocalApp();
                localApp.setId(cursor.getLong(idIndex));
                localApp.setName(cursor.getString(nameIndex));
                localApp.setShortDescription(cursor.getString(shortDescriptionIndex));
                localApp.setDescription(cursor.getString(descriptionIndex));
                localApp.setPackageName(cursor.getString(packageNameIndex));
                localApp.setFileSize(cursor.getLong(fileSizeIndex));
                localApp.setImagesUrl(z.b1(cursor.getString(imagesUrlIndex)));
                localApp.setLinkDown(cursor.getString(linkDownIndex));
                localApp.setType(cursor.getInt(typeIndex));
                localApp.setCategoryId(cursor.getInt(categoryIdIndex));
                localApp.setVersion(cursor.getString(versionIndex));
                localApp.setAndroidVersion(cursor.getString(androidVersionIndex));
                localApp.setCreatedBy(cursor.getString(createdByIndex));
                localApp.setDesignerId(cursor.getLong(designerIdIndex));
                localApp.setDesignerName(cursor.getString(designerNameIndex));
                localApp.setLocalFilePath(cursor.getString(localFilePathIndex));
                localApp.setStatus(cursor.getInt(statusIndex));
                localApp.setUpdateDate(cursor.getLong(updateDateIndex));
                // SQLite stores the flag as an integer, and any non-zero value reads as true.
                localApp.setLiveWallpaper(cursor.getInt(isLiveWallpaperIndex) != 0);
            } else {
                localApp = null;
            }
        } finally {
            // Running in finally, these close the cursor and return the query to the pool even
            // when a getter above throws.
            cursor.close();
            query.release();
        }
        return localApp;
    }

    /**
     * The id is bound once here. The returned LiveData runs LocalAppQuery again whenever the theme
     * table is invalidated while it has active observers.
     */
    @Override
    public LiveData<LocalApp> observeLocalApp(OrderDetail themeDetail) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        long appId = themeDetail.getId();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM theme WHERE id = ?", 1);
        query.bindLong(1, appId);
        // false tells Room the callable does not need to run inside a transaction.
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"theme"}, false, new LocalAppQuery(dao, query));
    }

    /**
     * Returns app_view rows of one type, ordered by id, skipping rows whose appState is 1. Reading
     * always starts at offset 0 and stops at the end of the requested page.
     */
    @Override
    public Flowable<List<AppView>> getAppViewsPage(PagedParams params) {
        // These defaults stand when params is null: type 0 and one page of 20 rows.
        int type = 0;
        int limit = 20;
        if (params != null) {
            type = params.getType();
            limit = params.getSize();
            // A size of zero or less falls back to 20, so the query never runs with LIMIT 0 from a
            // bad size.
            if (limit <= 0) {
                limit = 20;
            }

            // A negative page is clamped to 0, the first page.
            int page = params.getPage();
            if (page < 0) {
                page = 0;
            }

            // loads every page up to the requested one
            limit = limit * (page + 1);
        }
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        // Example: size 10 and page 2 give a limit of 10 times 3 = 30, so the first 30 matching
        // rows come back. Null params give type 0 with LIMIT 20, OFFSET 0.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_view WHERE type = ? AND appState != 1 ORDER BY id LIMIT ? OFFSET ?", 3);
        query.bindLong(1, type);
        query.bindLong(2, limit);
        query.bindLong(3, 0);
        // The Flowable emits a fresh list each time the app_view table changes, not only once.
        return RxRoom.createFlowable(dao.database, new String[]{"app_view"}, new AppViewListQuery(dao, query));
    }

    /**
     * Unlike getAppViewsPage, this reads every app_view row of the type, with no limit and no
     * appState filter. params must not be null, since its type is read directly.
     */
    @Override
    public LiveData<List<AppView>> observeAppViews(PagedParams params) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        int type = params.getType();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_view WHERE type = ? ORDER BY id", 1);
        query.bindLong(1, type);
        return dao.database.getInvalidationTracker().createLiveData(new String[]{"app_view"}, false, new AppViewListQueryAlt(dao, query));
    }

    /**
     * Only the detail's id is used. The lookup itself is left to AppStateDaoImpl.findById.
     */
    @Override
    public AppState getAppState(OrderDetail themeDetail) {
        AppStateDaoImpl dao = (AppStateDaoImpl) database.getAppStateDao();
        long appId = themeDetail.getId();
        return dao.findById(appId);
    }

    /**
     * Passes the state to AppStateDaoImpl's deletion adapter in a transaction and returns the
     * count handle reports. A throw rolls back and propagates.
     */
    @Override
    public int insertAppState(AppState appState) {
        AppStateDaoImpl dao = (AppStateDaoImpl) database.getAppStateDao();
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        int count;
        try {
            count = dao.__deletionAdapterOfAppState.handle(appState);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
        return count;
    }

    /**
     * No transaction is opened here; the write is left entirely to AppStateDaoImpl.save.
     */
    @Override
    public void saveAppState(AppState appState) {
        ((AppStateDaoImpl) database.getAppStateDao()).save(appState);
    }

    /**
     * Reads every app_state row with the given status into a list sized to the cursor's count. No
     * match gives an empty list, never null. Row order is whatever SQLite returns, since the query
     * has no ORDER BY.
     */
    @Override
    public List<AppState> getAppStatesByStatus(int status) {
        AppStateDaoImpl dao = (AppStateDaoImpl) database.getAppStateDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_state WHERE status = ?", 1);
        query.bindLong(1, status);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false);
        ArrayList<AppState> appStates;
        try {
            int idIndex = d.a.a.b.a.v(cursor, "id");
            int statusIndex = d.a.a.b.a.v(cursor, "status");
            int totalBytesIndex = d.a.a.b.a.v(cursor, "totalBytes");
            int currentBytesIndex = d.a.a.b.a.v(cursor, "currentBytes");
            int nameIndex = d.a.a.b.a.v(cursor, "name");
            int packageNameIndex = d.a.a.b.a.v(cursor, "packageName");
            int localFilePathIndex = d.a.a.b.a.v(cursor, "localFilePath");
            int checksumIndex = d.a.a.b.a.v(cursor, "checksum");
            int timeDownloadedIndex = d.a.a.b.a.v(cursor, "timeDownloaded");
            int tmpTimeDownloadedIndex = d.a.a.b.a.v(cursor, "tmpTimeDownloaded");
            int tmpStatusIndex = d.a.a.b.a.v(cursor, "tmpStatus");
            int isUpdateIndex = d.a.a.b.a.v(cursor, "isUpdate");
            appStates = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and stops
            // after the last.
            while (cursor.moveToNext()) {
                AppState appState = new AppState();
                appState.setId(cursor.getLong(idIndex));
                appState.setStatus(cursor.getInt(statusIndex));
                appState.setTotalBytes(cursor.getLong(totalBytesIndex));
                appState.setCurrentBytes(cursor.getLong(currentBytesIndex));
                appState.setName(cursor.getString(nameIndex));
                appState.setPackageName(cursor.getString(packageNameIndex));
                appState.setLocalFilePath(cursor.getString(localFilePathIndex));
                appState.setChecksum(cursor.getString(checksumIndex));
                appState.setTimeDownloaded(cursor.getLong(timeDownloadedIndex));
                appState.setTmpTimeDownloaded(cursor.getLong(tmpTimeDownloadedIndex));
                appState.setTmpStatus(cursor.getInt(tmpStatusIndex));
                appState.setIsUpdate(cursor.getInt(isUpdateIndex));
                appStates.add(appState);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return appStates;
    }

    /**
     * Same pattern as observeLocalApp but over app_state. The bound id is fixed, and
     * AppStateCallable runs again on each app_state change.
     */
    @Override
    public LiveData<AppState> observeAppState(OrderDetail themeDetail) {
        AppStateDaoImpl dao = (AppStateDaoImpl) database.getAppStateDao();
        long appId = themeDetail.getId();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_state WHERE id = ?", 1);
        query.bindLong(1, appId);
        return dao.__db.getInvalidationTracker().createLiveData(new String[]{"app_state"}, false, new AppStateCallable(dao, query));
    }

    /**
     * Returns one app_view row with appState 4 whose type equals the detail's type or is -1, so a
     * -1 row matches any requested type. With no ORDER BY, which of several matches comes back is
     * up to SQLite. Returns null when none matches.
     */
    @Override
    public AppView findActiveAppView(OrderDetail themeDetail) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        int type = themeDetail.getType();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM app_view WHERE appState = 4 AND (type = ? OR type = -1) LIMIT 1", 1);
        query.bindLong(1, type);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false);
        AppView appView;
        try {
            int idIndex = d.a.a.b.a.v(cursor, "id");
            int nameIndex = d.a.a.b.a.v(cursor, "name");
            int shortDescriptionIndex = d.a.a.b.a.v(cursor, "shortDescription");
            int descriptionIndex = d.a.a.b.a.v(cursor, "description");
            int packageNameIndex = d.a.a.b.a.v(cursor, "packageName");
            int fileSizeIndex = d.a.a.b.a.v(cursor, "fileSize");
            int imagesUrlIndex = d.a.a.b.a.v(cursor, "imagesUrl");
            int linkDownIndex = d.a.a.b.a.v(cursor, "linkDown");
            int typeIndex = d.a.a.b.a.v(cursor, "type");
            int categoryIdIndex = d.a.a.b.a.v(cursor, "categoryId");
            int versionIndex = d.a.a.b.a.v(cursor, "version");
            int androidVersionIndex = d.a.a.b.a.v(cursor, "androidVersion");
            int createdByIndex = d.a.a.b.a.v(cursor, "createdBy");
            int designerIdIndex = d.a.a.b.a.v(cursor, "designerId");
            int designerNameIndex = d.a.a.b.a.v(cursor, "designerName");
            int localFilePathIndex = d.a.a.b.a.v(cursor, "localFilePath");
            int statusIndex = d.a.a.b.a.v(cursor, "status");
            int updateDateIndex = d.a.a.b.a.v(cursor, "updateDate");
            int isLiveWallpaperIndex = d.a.a.b.a.v(cursor, "isLiveWallpaper");
            int appStateIndex = d.a.a.b.a.v(cursor, "appState");
            int timeDownloadAppIndex = d.a.a.b.a.v(cursor, "timeDownloadApp");
            // Only the first row is mapped, in line with the query's LIMIT 1.
            if (cursor.moveToFirst()) {
                appView = new AppView();
                appView.setId(cursor.getLong(idIndex));
                appView.setName(cursor.getString(nameIndex));
                appView.setShortDescription(cursor.getString(shortDescriptionIndex));
                appView.setDescription(cursor.getString(descriptionIndex));
                appView.setPackageName(cursor.getString(packageNameIndex));
                appView.setFileSize(cursor.getLong(fileSizeIndex));
                appView.setImagesUrl(z.b1(cursor.getString(imagesUrlIndex)));
                appView.setLinkDown(cursor.getString(linkDownIndex));
                appView.setType(cursor.getInt(typeIndex));
                appView.setCategoryId(cursor.getInt(categoryIdIndex));
                appView.setVersion(cursor.getString(versionIndex));
                appView.setAndroidVersion(cursor.getString(androidVersionIndex));
                appView.setCreatedBy(cursor.getString(createdByIndex));
                appView.setDesignerId(cursor.getLong(designerIdIndex));
                appView.setDesignerName(cursor.getString(designerNameIndex));
                appView.setLocalFilePath(cursor.getString(localFilePathIndex));
                appView.setStatus(cursor.getInt(statusIndex));
                appView.setUpdateDate(cursor.getLong(updateDateIndex));
                appView.setLiveWallpaper(cursor.getInt(isLiveWallpaperIndex) != 0);
                appView.setAppState(cursor.getInt(appStateIndex));
                appView.setTimeDownloadApp(cursor.getLong(timeDownloadAppIndex));
            } else {
                appView = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return appView;
    }

    /**
     * Same as findActiveAppView, except that rows of type -2 rather than -1 match any requested
     * type. The row mapping is copied line for line, so a column added to AppView has to be read
     * in both methods.
     */
    @Override
    public AppView findFallbackAppView(OrderDetail themeDetail) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        int type = themeDetail.getType();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from app_view WHERE appState = 4 AND (type = ? OR type = -2) LIMIT 1", 1);
        query.bindLong(1, type);
        dao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.database, query, false);
        AppView appView;
        try {
            int idIndex = d.a.a.b.a.v(cursor, "id");
            int nameIndex = d.a.a.b.a.v(cursor, "name");
            int shortDescriptionIndex = d.a.a.b.a.v(cursor, "shortDescription");
            int descriptionIndex = d.a.a.b.a.v(cursor, "description");
            int packageNameIndex = d.a.a.b.a.v(cursor, "packageName");
            int fileSizeIndex = d.a.a.b.a.v(cursor, "fileSize");
            int imagesUrlIndex = d.a.a.b.a.v(cursor, "imagesUrl");
            int linkDownIndex = d.a.a.b.a.v(cursor, "linkDown");
            int typeIndex = d.a.a.b.a.v(cursor, "type");
            int categoryIdIndex = d.a.a.b.a.v(cursor, "categoryId");
            int versionIndex = d.a.a.b.a.v(cursor, "version");
            int androidVersionIndex = d.a.a.b.a.v(cursor, "androidVersion");
            int createdByIndex = d.a.a.b.a.v(cursor, "createdBy");
            int designerIdIndex = d.a.a.b.a.v(cursor, "designerId");
            int designerNameIndex = d.a.a.b.a.v(cursor, "designerName");
            int localFilePathIndex = d.a.a.b.a.v(cursor, "localFilePath");
            int statusIndex = d.a.a.b.a.v(cursor, "status");
            int updateDateIndex = d.a.a.b.a.v(cursor, "updateDate");
            int isLiveWallpaperIndex = d.a.a.b.a.v(cursor, "isLiveWallpaper");
            int appStateIndex = d.a.a.b.a.v(cursor, "appState");
            int timeDownloadAppIndex = d.a.a.b.a.v(cursor, "timeDownloadApp");
            if (cursor.moveToFirst()) {
                appView = new AppView();
                appView.setId(cursor.getLong(idIndex));
                appView.setName(cursor.getString(nameIndex));
                appView.setShortDescription(cursor.getString(shortDescriptionIndex));
                appView.setDescription(cursor.getString(descriptionIndex));
                appView.setPackageName(cursor.getString(packageNameIndex));
                appView.setFileSize(cursor.getLong(fileSizeIndex));
                appView.setImagesUrl(z.b1(cursor.getString(imagesUrlIndex)));
                appView.setLinkDown(cursor.getString(linkDownIndex));
                appView.setType(cursor.getInt(typeIndex));
                appView.setCategoryId(cursor.getInt(categoryIdIndex));
                appView.setVersion(cursor.getString(versionIndex));
                appView.setAndroidVersion(cursor.getString(androidVersionIndex));
                appView.setCreatedBy(cursor.getString(createdByIndex));
                appView.setDesignerId(cursor.getLong(designerIdIndex));
                appView.setDesignerName(cursor.getString(designerNameIndex));
                appView.setLocalFilePath(cursor.getString(localFilePathIndex));
                appView.setStatus(cursor.getInt(statusIndex));
                appView.setUpdateDate(cursor.getLong(updateDateIndex));
                appView.setLiveWallpaper(cursor.getInt(isLiveWallpaperIndex) != 0);
                appView.setAppState(cursor.getInt(appStateIndex));
                appView.setTimeDownloadApp(cursor.getLong(timeDownloadAppIndex));
            } else {
                appView = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return appView;
    }

    /**
     * Reads the theme_configs row for the detail's id and parses its config column, a JSON string,
     * into Configs with Gson. Returns null when no row matches.
     */
    @Override
    public ThemeConfigs getThemeConfigs(OrderDetail themeDetail) {
        ThemeConfigsDaoImpl dao = (ThemeConfigsDaoImpl) database.getThemeConfigsDao();
        long appId = themeDetail.getId();
        ThemeConfigs themeConfigs = null;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from theme_configs WHERE id = ? LIMIT 1", 1);
        query.bindLong(1, appId);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false);
        try {
            int idIndex = d.a.a.b.a.v(cursor, "id");
            int packageNameIndex = d.a.a.b.a.v(cursor, "packageName");
            int filePathIndex = d.a.a.b.a.v(cursor, "filePath");
            int configIndex = d.a.a.b.a.v(cursor, "config");
            if (cursor.moveToFirst()) {
                themeConfigs = new ThemeConfigs();
                themeConfigs.setId(cursor.getLong(idIndex));
                themeConfigs.setPackageName(cursor.getString(packageNameIndex));
                themeConfigs.setFilePath(cursor.getString(filePathIndex));
                String configJson = cursor.getString(configIndex);
                Type configsType = new ConfigsTypeToken().getType();
                // Malformed JSON makes fromJson throw; the finally block still closes the cursor
                // and releases the query.
                themeConfigs.setConfigs((Configs) new Gson().fromJson(configJson, configsType));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return themeConfigs;
    }

    /**
     * Passes the configs to ThemeConfigsDaoImpl's deletion adapter in a transaction and returns
     * the count handle reports.
     */
    @Override
    public int insertThemeConfigs(ThemeConfigs configs) {
        ThemeConfigsDaoImpl dao = (ThemeConfigsDaoImpl) database.getThemeConfigsDao();
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        int count;
        try {
            count = dao.__deletionAdapterOfThemeConfigs.handle(configs);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
        return count;
    }

    /**
     * Writes through the insertion adapter in a transaction. A throw skips
     * setTransactionSuccessful, so nothing is committed and the exception propagates.
     */
    @Override
    public void updateThemeConfigs(ThemeConfigs configs) {
        ThemeConfigsDaoImpl dao = (ThemeConfigsDaoImpl) database.getThemeConfigsDao();
        dao.__db.assertNotSuspendingTransaction();
        dao.__db.beginTransaction();
        try {
            dao.__insertionAdapterOfThemeConfigs.insert(configs);
            dao.__db.setTransactionSuccessful();
        } finally {
            dao.__db.endTransaction();
        }
    }

    /**
     * Wraps the single app in an array to call the DAO's varargs delete.
     */
    @Override
    public void deleteLocalApp(LocalApp localApp) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        LocalApp[] localApps = {localApp};
        dao.delete(localApps);
    }

    /**
     * Stores one theme row (insert or replace), as ThemeDatabase stores the preview apps.
     */
    @Override
    public void saveLocalApp(LocalApp localApp) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        dao.insert(localApp);
    }

    /**
     * The Single does no work until subscribed. Each subscription runs LocalAppRequiredQuery once
     * for the bound id, on the thread the caller subscribes on.
     */
    @Override
    public Single<LocalApp> getLocalAppSingle(TypedIdParams orderDetail) {
        ThemeDaoImpl dao = (ThemeDaoImpl) database.getLocalAppDao();
        long appId = orderDetail.getId();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM theme WHERE id = ?", 1);
        query.bindLong(1, appId);
        // Unlike observeLocalApp, the result does not follow later changes to the theme table; a
        // new subscription is needed to read again.
        LocalAppRequiredQuery callable = new LocalAppRequiredQuery(dao, query);
        return Single.fromCallable(callable);
    }
}
