/*
 * Describes one inclusive bit range of a Wiegand frame, given by start and end indexes. Values
 * from 300 to 305 serve as markers instead of bit indexes: they mean unset, out of range,
 * reversed, unparsable, or overlapping an id field or a parity bit. WiegandFormatData's checks
 * write these markers into the fields to flag the offending end. Ranges can also be built from
 * text input, with parse failures turned into a marker.
 */
package com.belrevo.devicemanager.data.model.datas;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WiegandBitData implements Cloneable, Serializable {
    private static final long serialVersionUID = -7924019814656022978L;
    @SerializedName("start_bit")
    public int startBit;

    @SerializedName("end_bit")
    public int endBit;

    /**
     * Each marker sits above any real bit index, so a check such as value >= DEFAULT_VALUE
     * separates markers from positions.
     */
    public static final int DEFAULT_VALUE = 300;
    public static final int OVER_VALUE = 301;
    public static final int REVERSE_VALUE = 302;
    public static final int INVALID_VALUE = 303;
    public static final int DUPLICATED_ID_VALUE = 304;
    public static final int DUPLICATED_PARITY_VALUE = 305;


    public static final String TAG = WiegandBitData.class.getSimpleName();

    public WiegandBitData() {
        startBit = DEFAULT_VALUE;
        endBit = DEFAULT_VALUE;
    }

    public WiegandBitData(int sBit, int eBit) {
        startBit = sBit;
        endBit = eBit;
    }

    public WiegandBitData(String sBit, String eBit) {
        startBit = DEFAULT_VALUE;
        endBit = DEFAULT_VALUE;
        setBitData(sBit, eBit);
    }

    /**
     * TextUtils.isEmpty treats null as empty. Example: ("12","") gives startBit 12 and endBit 300,
     * while ("x","5") gives startBit 303 and endBit 5. Each end is parsed on its own.
     */
    public void setBitData(String sBit, String eBit) {
        if (TextUtils.isEmpty(sBit)) {
            startBit = DEFAULT_VALUE;
        } else {
            try {
                startBit = Integer.valueOf(sBit);
            } catch (Exception e) {
                startBit = INVALID_VALUE;
            }
        }
        if (TextUtils.isEmpty(eBit)) {
            endBit = DEFAULT_VALUE;
        } else {
            try {
                endBit = Integer.valueOf(eBit);
            } catch (Exception e) {
                endBit = INVALID_VALUE;
            }
        }
    }

    @Override
    public String toString() {
        return "WiegandBitData{" +
                "startBit=" + startBit +
                ", endBit=" + endBit +
                '}';
    }

    @Override
    public WiegandBitData clone() throws CloneNotSupportedException {
        return (WiegandBitData) super.clone();
    }
}
