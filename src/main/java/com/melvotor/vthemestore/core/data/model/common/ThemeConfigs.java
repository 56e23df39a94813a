/*
 * A mutable record that pairs a theme's package name and file path with its parsed Configs and is
 * addressed by a numeric id. Every field has a plain getter and setter with no checks, so null
 * values pass through unchanged.
 */
package com.melvotor.vthemestore.core.data.model.common;

import com.melvotor.vthemestore.core.manager.model.Configs;

/**
 * A row of theme_configs: the configs.json of an applied theme, kept as JSON in the config column.
 */
public class ThemeConfigs {
    public long id;
    public String packageName;
    public String filePath;
    /**
     * This is the parsed object form of the config column; nothing in this class converts it to or
     * from JSON.
     */
    public Configs configs;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Configs getConfigs() {
        return configs;
    }

    public void setConfigs(Configs configs) {
        this.configs = configs;
    }
}
