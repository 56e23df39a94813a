package app.data.dao;

import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;

/**
 * Only inserts and deletes theme_configs rows. It holds no query or update adapter.
 */
public final class ThemeConfigsDaoImpl implements ThemeConfigsDao {
    public final e.v.j_2 __db;
    public final e.v.d_2 __insertionAdapterOfThemeConfigs;
    public final e.v.c_2 __deletionAdapterOfThemeConfigs;

    public ThemeConfigsDaoImpl(e.v.j_2 database) {
        this.__db = database;
        this.__insertionAdapterOfThemeConfigs = new e.v.d_2(database) {

            @Override
            public void d(e.x.a.f.f_2 statement, Object object) {
                ThemeConfigs themeConfigs = (ThemeConfigs) object;
                statement.d.bindLong(1, themeConfigs.getId());
                if (themeConfigs.getPackageName() == null) {
                    statement.d.bindNull(2);
                } else {
                    statement.d.bindString(2, themeConfigs.getPackageName());
                }
                if (themeConfigs.getFilePath() == null) {
                    statement.d.bindNull(3);
                } else {
                    statement.d.bindString(3, themeConfigs.getFilePath());
                }
                // the configs are stored as JSON
                String json = new g.c.e.j_2().j(themeConfigs.getConfigs());
                // A null result is stored as SQL NULL in the config column.
                if (json == null) {
                    statement.d.bindNull(4);
                } else {
                    statement.d.bindString(4, json);
                }
            }

            @Override
            public String b() {
                // The entity's configs value goes into the column named config. A row with the
                // same id is replaced.
                return "INSERT OR REPLACE INTO `theme_configs`(`id`,`packageName`,`filePath`,`config`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfThemeConfigs = new e.v.c_2(database) {

            @Override
            public void d(e.x.a.f.f_2 statement, Object object) {
                statement.d.bindLong(1, ((ThemeConfigs) object).getId());
            }

            @Override
            public String b() {
                return "DELETE FROM `theme_configs` WHERE `id` = ?";
            }
        };
    }
}
