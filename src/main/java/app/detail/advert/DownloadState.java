package app.detail.advert;

public enum DownloadState {
    /**
     * ADVWATCHED is set only after an ad-watched request succeeds.
     */
    NORMAL, DOWNLOADING, DOWNLOADED, APPLYING, APPLIED, UPDATE, QUEUE, ADVWATCHED
}
