/*
 * Holds Room insertion and deletion adapters for the theme_configs table, built once over the
 * given database. The insertion adapter turns the configs object into JSON with a new Gson
 * instance so that it fits the text column config. The deletion adapter matches rows by id alone.
 * Neither adapter is invoked anywhere in this class.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;

public final class ThemeConfigsDaoImpl implements ThemeConfigsDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfThemeConfigs;
    public final EntityDeletionOrUpdateAdapter __deletionAdapterOfThemeConfigs;

    public ThemeConfigsDaoImpl(RoomDatabase database) {
        this.__db = database;
        // INSERT OR REPLACE overwrites any row with the same id; placeholders follow the column
        // order id, packageName, filePath, config.
        this.__insertionAdapterOfThemeConfigs = new EntityInsertionAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                ThemeConfigs themeConfigs = (ThemeConfigs) object;
                statement.bindLong(1, themeConfigs.getId());
                if (themeConfigs.getPackageName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, themeConfigs.getPackageName());
                }
                if (themeConfigs.getFilePath() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, themeConfigs.getFilePath());
                }
                // the configs are stored as JSON
                String json = new Gson().toJson(themeConfigs.getConfigs());
                if (json == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, json);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `theme_configs`(`id`,`packageName`,`filePath`,`config`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfThemeConfigs = new EntityDeletionOrUpdateAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement statement, Object object) {
                // Only the id is bound, so the other fields of the ThemeConfigs passed in do not
                // affect which row is deleted.
                statement.bindLong(1, ((ThemeConfigs) object).getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `theme_configs` WHERE `id` = ?";
            }
        };
    }
}
