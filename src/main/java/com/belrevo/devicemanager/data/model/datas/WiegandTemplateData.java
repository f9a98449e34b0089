/*
 * Holds a named, stored Wiegand format: a WiegandFormatData with database id, timestamps and name,
 * mapped to JSON keys through Gson. setFormat copies another template's metadata and delegates the
 * layout to WiegandFormatData.setFormat. isSameFormat compares only the layouts, ignoring id, name
 * and times.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WiegandTemplateData implements Cloneable, Serializable {
    private static final long serialVersionUID = 7533771506865543810L;

    public static final String TAG = WiegandTemplateData.class.getSimpleName();

    @SerializedName("data")
    public WiegandFormatData wiegandFormat;

    @SerializedName("db_id")
    public int dbID;

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("used_time")
    public long usedTime;

    @SerializedName("name")
    public String name;

    /**
     * wiegandFormat is created eagerly because setFormat and isSameFormat call it without a null
     * check.
     */
    public WiegandTemplateData() {
        dbID   = -1;
        wiegandFormat = new WiegandFormatData();
    }

    @Override
    public String toString() {
        return "TemplateData{" +
                "dbID=" + dbID +
                "wiegandFormat=" + (wiegandFormat!=null?wiegandFormat.toString():"is null") +
                ", updateTime=" + updateTime +
                ", usedTime=" + usedTime +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public WiegandTemplateData clone() throws CloneNotSupportedException {
        WiegandTemplateData cloned = (WiegandTemplateData) super.clone();
        if (wiegandFormat != null) {
            // The format's own clone copies its lists but shares their entries, so the clone and
            // this object still share the bit entries.
            cloned.wiegandFormat = wiegandFormat.clone();
        }
        return cloned;
    }

    /**
     * data and its format must be non-null. The lists are then shared with data's format rather
     * than copied, and pulse timing stays as it was.
     */
    public void setFormat(WiegandTemplateData data) {
        dbID = data.dbID;
        updateTime = data.updateTime;
        usedTime = data.usedTime;
        name = data.name;
        wiegandFormat.setFormat(data.wiegandFormat);
    }

    public boolean isSameFormat(WiegandTemplateData data) {
        return wiegandFormat.isSameFormat(data.wiegandFormat);
    }
}
