package app.detail.advert;

public enum DownloadState {
    /**
     * ADVWATCHED is set only after an ad-watched request succeeds.
     */
    NORMAL, DOWNLOADING, DOWNLOADED, APPLYING, APPLIED, UPDATE, QUEUE, ADVWATCHED
    ;

    /**
     * The status int stored for this state: its ordinal.
     */
    public int getValue() {
        return ordinal();
    }

    public void setState(com.melvotor.vthemestore.core.data.model.common.AppState appState) {
        appState.setStatus(ordinal());
    }
}
