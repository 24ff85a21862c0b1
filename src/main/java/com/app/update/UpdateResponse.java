/*
 * Mutable result of one update check, filled field by field by parseResponse and read when the
 * update is shown.
 */
package com.app.update;

public final class UpdateResponse {
    /**
     * As PlainUpdateObserver sets it: 1 newer version, 0 up to date, 3 canceled, -3 unparsable
     * reply.
     */
    private int status;
    private int versionCode;
    private String versionName;
    private String releaseNotes;
    private int forceVersion;
    private String url;
    /**
     * Kept as a long, although parseResponse passes it an int.
     */
    private long platform;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public final String getReleaseNotes() {
        return releaseNotes;
    }

    public final void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public final void setForceVersion(int forceVersion) {
        this.forceVersion = forceVersion;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setPlatform(long platform) {
        this.platform = platform;
    }
}
