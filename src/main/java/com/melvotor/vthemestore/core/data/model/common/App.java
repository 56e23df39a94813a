/*
 * Holds the full record for one catalogue item (text, package, size, images, pricing, counters,
 * order and wallet fields, flags and local download state) and exposes it through the OrderDetail
 * interface, so code typed against OrderDetail can read it without knowing the class. Every field
 * is public and most also have a plain getter and setter; @Keep stops code shrinking from removing
 * or renaming them. Images are stored as Image objects, but getImagesUrl and setImagesUrl convert
 * to and from plain link strings. Equality rests on id, applied flag, status and downloaded flag,
 * while the hash uses the id alone.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

import app.order.model.OrderDetail;
import app.ralvomex.wallet.AppUtils;
import app.detail.advert.DownloadState;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@Keep
public class App implements OrderDetail {
    /**
     * Identity of the record: hashCode uses only this value, and equals compares it before
     * anything else.
     */
    public long id;
    public String name;
    public String shortName;
    public String shortDescription;
    public String description;
    public String descriptionHtml;
    public String shortDescriptionHtml;
    public String packageName;
    public String signKey;
    public long fileSize;
    /**
     * May be null; getImagesUrl treats null and an empty list alike, while setImagesUrl never
     * leaves it null.
     */
    public List<Image> images;
    public int type;
    /**
     * Separate from rate below: getRated returns this value unchanged, whereas getRate reads the
     * other field and truncates it.
     */
    public float rated;
    public int categoryId;
    public int distributeType;
    public int installedCount;
    public int downloadedCount;
    /**
     * Read and written through getUpdateDate and setUpdateDate, whose names differ from this
     * field's name.
     */
    public long uploadedDate;
    public String version;
    public String androidVersion;
    public String currency;
    public int priceType;

    public String createDate;
    public String createdBy;
    public String lastModifiedDate;
    public String lastModifiedBy;

    public long designerId;
    public String designerName;
    public String localFilePath;

    public float totalEarn;
    public int status;
    public boolean isFavorite;
    public boolean isApplied;
    public boolean isDeleted;
    public boolean isDefault;
    public boolean isDownloaded;
    public boolean isLiveWallpaper;
    public String adsVideoLink;

    public boolean showAdsToDownload;
    public int stateSkipAds;

    public String orderId;
    /**
     * Exposed through getOrderExpired; like orderStatus and walletTransId it has no setter in this
     * class, so only direct field writes change it.
     */
    public long orderExpiredAt;
    public String walletTransId;
    public int orderStatus;
    public String walletTransStatus;
    public String linkDown;

    public float rate;
    public String price;

    /**
     * Every new App starts as NORMAL, whichever constructor runs, because field initialisers run
     * before each constructor body.
     */
    public DownloadState statusLocal = DownloadState.NORMAL;

    /**
     * Sets only the id; every other field keeps its Java default (0, false or null) apart from
     * statusLocal.
     */
    public App(long id) {
        this.id = id;
    }

    /**
     * Leaves every field at its default with statusLocal still NORMAL; setters or direct field
     * writes must fill it afterwards.
     */
    public App() {

    }

    /**
     * Output depends on AppUtils.isDebugMode(): in debug mode nearly every field is printed,
     * otherwise only id, type, categoryId, distributeType, the two version strings and the boolean
     * flags, leaving out names, descriptions, signKey, links and wallet status.
     */
    @Override
    public String toString() {
        if (AppUtils.isDebugMode()) {
            return "App{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", shortName='" + shortName + '\'' +
                    ", shortDescription='" + shortDescription + '\'' +
                    ", description='" + description + '\'' +
                    ", descriptionHtml='" + descriptionHtml + '\'' +
                    ", shortDescriptionHtml='" + shortDescriptionHtml + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", signKey='" + signKey + '\'' +
                    ", fileSize=" + fileSize +
                    ", imagesUrl=" + images +
                    ", type=" + type +
                    ", rated=" + rated +
                    ", categoryId=" + categoryId +
                    ", distributeType=" + distributeType +
                    ", installedCount=" + installedCount +
                    ", downloadedCount=" + downloadedCount +
                    ", uploadedDate='" + uploadedDate + '\'' +
                    ", version='" + version + '\'' +
                    ", androidVersion='" + androidVersion + '\'' +
                    ", currency='" + currency + '\'' +
                    ", priceType=" + priceType +
                    ", price=" + price +
                    ", totalEarn=" + totalEarn +
                    ", status=" + status +
                    ", isFavorite=" + isFavorite +
                    ", createDate='" + createDate + '\'' +
                    ", createdBy='" + createdBy + '\'' +
                    ", lastModifiedDate='" + lastModifiedDate + '\'' +
                    ", lastModifiedBy='" + lastModifiedBy + '\'' +
                    ", designerId=" + designerId +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", isApplied=" + isApplied +
                    ", isDeleted=" + isDeleted +
                    ", isDownloaded=" + isDownloaded +
                    ", isDefault=" + isDefault +
                    ", isDownload=" + isDownloaded +
                    ", linkDown=" + linkDown +
                    ", walletTransStatus " + " " + walletTransStatus +
                    ", isLiveWallpaper=" + isLiveWallpaper +
                    '}';
        }
        return "App{" +
                "id=" + id +
                ", type=" + type +
                ", categoryId=" + categoryId +
                ", distributeType=" + distributeType +
                ", version='" + version + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", isFavorite=" + isFavorite +
                ", isApplied=" + isApplied +
                ", isDeleted=" + isDeleted +
                ", isDownloaded=" + isDownloaded +
                ", isDefault=" + isDefault +
                ", isDownload=" + isDownloaded +
                ", isLiveWallpaper=" + isLiveWallpaper +
                '}';
    }

    @Override
    public long getDesignerId() {
        return designerId;
    }

    public void setDesignerId(long designerId) {
        this.designerId = designerId;
    }

    @Override
    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    @Override
    public boolean isShowAdsToDownload() {
        return showAdsToDownload;
    }

    @Override
    public String getAdsVideoLink() {
        return adsVideoLink;
    }

    @Override
    public int getStateSkipAds() {
        return stateSkipAds;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returned as the stored text, unparsed; priceType and currency live in their own fields and
     * are not combined here.
     */
    @Override
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getDescriptionHtml() {
        return descriptionHtml;
    }

    public void setDescriptionHtml(String descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    public String getShortDescriptionHtml() {
        return shortDescriptionHtml;
    }

    public void setShortDescriptionHtml(String shortDescriptionHtml) {
        this.shortDescriptionHtml = shortDescriptionHtml;
    }

    @Override
    public boolean isDownloaded() {
        return isDownloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Builds a new list on each call by taking getLink from every Image in order, so the result is
     * detached from later changes to images. A null or empty images list yields
     * Collections.emptyList(), which is immutable. Example: two Images with links a and b give [a,
     * b].
     */
    @Override
    public List<String> getImagesUrl() {
        if (images != null && !images.isEmpty()) {
            return images.stream().map(Image::getLink).collect(Collectors.toList());
        } else
            return Collections.emptyList();
    }

    /**
     * Discards the previous images and creates one fresh Image per string, in the same order, with
     * only its link set. Null or empty input stores Collections.emptyList(), so images then cannot
     * be added to in place. Example: [x] leaves images holding one Image whose link is x.
     */
    public void setImagesUrl(List<String> imagesUrl) {
        if (imagesUrl != null && !imagesUrl.isEmpty()) {
            this.images = imagesUrl.stream().map(link -> {
                Image image = new Image();
                image.setLink(link);
                return image;
            }).collect(Collectors.toList());
        } else
            this.images = Collections.emptyList();
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    @Override
    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean applied) {
        this.isApplied = applied;
    }

    @Override
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDistributeType() {
        return distributeType;
    }

    public void setDistributeType(int distributeType) {
        this.distributeType = distributeType;
    }

    public int getInstalledCount() {
        return installedCount;
    }

    public void setInstalledCount(int installedCount) {
        this.installedCount = installedCount;
    }

    public int getDownloadedCount() {
        return downloadedCount;
    }

    public void setDownloadedCount(int downloadedCount) {
        this.downloadedCount = downloadedCount;
    }

    @Override
    public long getUpdateDate() {
        return uploadedDate;
    }

    public void setUpdateDate(long updateDate) {
        this.uploadedDate = updateDate;
    }

    @Override
    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * App has no field for this value, so the argument is ignored; AppView overrides this method
     * to store it.
     */
    @Override
    public void setAppState(int appState) {
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public float getTotalEarn() {
        return totalEarn;
    }

    public void setTotalEarn(float totalEarn) {
        this.totalEarn = totalEarn;
    }

    /**
     * One of the four values equals compares, so changing it changes equality but not hashCode.
     */
    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public float getRated() {
        return rated;
    }

    public void setRated(float rated) {
        this.rated = rated;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    @Override
    public void setShowAdsToDownload(boolean showAdsToDownload) {
        this.showAdsToDownload = showAdsToDownload;
    }

    public void setAdsVideoLink(String adsVideoLink) {
        this.adsVideoLink = adsVideoLink;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getLinkDown() {
        return linkDown;
    }

    @Override
    public String getWalletTransStatus() {
        return walletTransStatus;
    }

    @Override
    public void setLinkDown(String linkDown) {
        this.linkDown = linkDown;
    }

    // Truncates the rating to one decimal place
    @Override
    public float getRate() {
        // Multiplying by 10 and casting to int drops the remainder toward zero: 4.37 becomes 43.7,
        // then 43, then 4.3; -4.37 gives -4.3, not -4.4.
        return ((int) (rate * 10)) / 10f;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public long getOrderExpired() {
        return orderExpiredAt;
    }

    public String getWalletTransId() {
        return walletTransId;
    }

    @Override
    public DownloadState getStatusLocal() {
        return statusLocal;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public boolean isLiveWallpaper() {
        return isLiveWallpaper;
    }

    public void setLiveWallpaper(boolean liveWallpaper) {
        isLiveWallpaper = liveWallpaper;
    }

    @Override
    public void setStatusLocal(DownloadState statusLocal) {
        this.statusLocal = statusLocal;
    }

    /**
     * Two objects are equal when getId(), isApplied(), getStatus() and isDownloaded() all match,
     * checked in that order and stopping at the first difference. The argument is cast to
     * OrderDetail without a type check, so it must implement that interface or a
     * ClassCastException is thrown. Because getters are called rather than fields, a subclass that
     * overrides isApplied or isDownloaded changes what is compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        OrderDetail app = (OrderDetail) obj;
        if (this.getId() != app.getId()) {
            return false;
        } else if (this.isApplied() != app.isApplied()) {
            return false;
        } else if (this.getStatus() != app.getStatus()) {
            return false;
        } else return this.isDownloaded() == app.isDownloaded();
    }

    /**
     * Equal objects share an id, so the id alone gives a hash that agrees with equals.
     */
    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of the id, so ids 1 and 4294967297 (1 << 32
        // plus 1) both hash to 1; such collisions are allowed, since equals still compares full
        // ids.
        return Long.hashCode(getId());
    }
}
