/*
 * Maps one category object from JSON; Gson's @SerializedName ties the keys id, name, description,
 * imageLink, status and data to these fields, so the Java names can differ from the JSON ones. The
 * data key carries the category's items as a list of App objects, and the remaining methods are
 * plain accessors.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class Category {
    @SerializedName("id")
    public int idCategory;
    @SerializedName("name")
    public String nameCategory;
    @SerializedName("description")
    public String descriptionCategory;
    @SerializedName("imageLink")
    public String imageLink;
    @SerializedName("status")
    public int status;
    /**
     * Gson fills this with App objects; it stays null when the data key is absent.
     */
    @SerializedName("data")
    public List<App> listApp;

    public String getDescriptionCategory() {
        return descriptionCategory;
    }

    public void setDescriptionCategory(String descriptionCategory) {
        this.descriptionCategory = descriptionCategory;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public List<App> getListApp() {
        return listApp;
    }

    public void setListApp(List<App> listApp) {
        this.listApp = listApp;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public void setNameCategory(String nameCategory) {
        this.nameCategory = nameCategory;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
