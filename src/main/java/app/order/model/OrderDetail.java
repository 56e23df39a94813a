/*
 * Read and write view of one theme item together with its order, download and local state. It
 * extends Serializable, so implementing classes and every field they keep must also be
 * serializable to pass through Java serialization. Most getters expose server data, while the
 * setters change local flags such as download link, download state, type, applied state and
 * whether ads must be shown before download.
 */
package app.order.model;

import app.detail.advert.DownloadState;

import java.io.Serializable;
import java.util.List;

public interface OrderDetail extends Serializable {
  long getId();

  String getName();

  String getLinkDown();

  /**
   * Lets the download address be replaced after the item is loaded, for example once an order
   * returns a link.
   */
  void setLinkDown(String value);

  DownloadState getStatusLocal();

  /**
   * Local-only download progress, separate from the server's getStatus value.
   */
  void setStatusLocal(DownloadState value);

  int getType();

  int getStateSkipAds();

  String getCreatedBy();

  String getDescription();

  String getShortDescription();

  String getPrice();

  String getOrderId();

  String getCurrency();

  /**
   * Size in a long, so files above 2 GB do not overflow.
   */
  long getFileSize();

  List<String> getImagesUrl();

  int getStatus();

  /**
   * Changes the value later read by getType; callers relying on the original server type must read
   * it first.
   */
  void setType(int value);

  boolean isDefault();

  float getRate();

  long getOrderExpired();

  boolean isLiveWallpaper();

  boolean isApplied();

  /**
   * Write-only here: no getter for this value is declared, and isApplied is a separate boolean.
   */
  void setAppState(int value);

  String getWalletTransStatus();

  boolean isFavorite();

  int getCategoryId();

  String getAndroidVersion();

  long getUpdateDate();

  String getDesignerName();

  long getDesignerId();

  String getLocalFilePath();

  boolean isDownloaded();

  /**
   * Updated locally after a download finishes or is removed.
   */
  void setDownloaded(boolean value);

  boolean isShowAdsToDownload();

  void setShowAdsToDownload(boolean value);

  String getVersion();

  String getAdsVideoLink();

  String getPackageName();
}
