/*
 * Read-only result of an update check, with getters only and no setters.
 */
package cn.taltatra.elearns.bean;

/**
 * app版本更新信息
 */
public class AppUpdateBean {

    private String downloadUrl;

    /**
     * An int flag, kept separate from the boolean update.
     */
    private int forceUpdate;

    private boolean update;

    private String updateLog;

    private String version;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUpdate() {
        return update;
    }
}
