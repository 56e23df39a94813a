/*
 * Holds a stored download record for one item: id, name, package, byte counts, local file path,
 * checksum, timestamps and several status codes. status holds a DownloadState ordinal, which
 * toString turns back into the enum name. tmpStatus and tmpTimeDownloaded sit beside status and
 * timeDownloaded but are only read and written through plain accessors here. Every field is public
 * with a matching getter and setter, and @Keep keeps them from being removed or renamed by
 * shrinking.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

import app.detail.advert.DownloadState;

@Keep
public class AppState {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String name;
    public String packageName;
    public String localFilePath;
    public String checksum;
    public long timeDownloaded;
    public long tmpTimeDownloaded;
    public int tmpStatus;
    /**
     * An int rather than a boolean, and nothing in this class limits it to any range.
     */
    public int isUpdate;

    /**
     * The enum name is looked up with DownloadState.values()[status], so status must lie between 0
     * and values().length - 1; a negative or too large value makes toString throw
     * ArrayIndexOutOfBoundsException instead of returning a string.
     */
    @Override
    public String toString() {
        return "AppState{" +
                "id=" + id +
                ", status=" + status + " (" + DownloadState.values()[status].name() + ")" +
                ", totalBytes=" + totalBytes +
                ", currentBytes=" + currentBytes +
                ", name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", checksum='" + checksum + '\'' +
                ", timeDownloaded='" + timeDownloaded + '\'' +
                ", tmpTimeDownloaded='" + tmpTimeDownloaded + '\'' +
                ", tmpStatus='" + tmpStatus + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public long getTimeDownloaded() {
        return timeDownloaded;
    }

    public void setTimeDownloaded(long timeDownloaded) {
        this.timeDownloaded = timeDownloaded;
    }

    public long getTmpTimeDownloaded() {
        return tmpTimeDownloaded;
    }

    public void setTmpTimeDownloaded(long tmpTimeDownloaded) {
        this.tmpTimeDownloaded = tmpTimeDownloaded;
    }

    public int getTmpStatus() {
        return tmpStatus;
    }

    public void setTmpStatus(int tmpStatus) {
        this.tmpStatus = tmpStatus;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
}
