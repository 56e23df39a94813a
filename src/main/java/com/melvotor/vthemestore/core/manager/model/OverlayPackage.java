/*
 * Describes one overlay entry: the overlay's package, the package it targets and a file name, each
 * a public string with a plain getter and setter.
 */
package com.melvotor.vthemestore.core.manager.model;

import androidx.annotation.Keep;

@Keep
public class OverlayPackage {
    public String fileName;

    public String overlayPackage;

    public String targetPackage;

    public String getFileName() {
        return fileName;
    }

    public String getOverlayPackage() {
        return overlayPackage;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOverlayPackage(String overlayPackage) {
        this.overlayPackage = overlayPackage;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    /**
     * Prints the overlay package, then the target, then the file name, separated by spaces; a null
     * field prints as the text null.
     */
    @Override
    public String toString() {
        return "overlay: " + overlayPackage + " " + targetPackage + " " + fileName;
    }
}
