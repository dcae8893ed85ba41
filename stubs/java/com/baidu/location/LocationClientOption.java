// Stand-in for the Baidu location SDK's options: the ones the app sets; scan span and address are
// honoured by the stand-in client.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;

    /**
     * This and setCoorType do nothing in this stub, whereas the SDK uses the mode to choose how it
     * locates and the coordinate type for the fixes it reports.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
