/*
 * Defines a Wiegand frame: its total bit count, a list of id field ranges, a list of parity bits
 * (each a position plus the range it covers) and output pulse timing. checkIdField and
 * checkParityBit test a candidate entry against total_bits and against the entries already in the
 * lists before it is added. On a conflict they overwrite the offending field of the candidate with
 * a marker code from WiegandBitData and return either a negative result code or the index of the
 * conflicting entry. The remaining methods compare layouts, test a new bit count against existing
 * entries, copy lists between formats and clone.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WiegandFormatData implements Cloneable, Serializable {
    private static final long serialVersionUID = -3296645466022644610L;
    @SerializedName("total_bits")
    public int total_bits;

    @SerializedName("id_fields")
    public ArrayList<WiegandBitData> idFieldDatas;

    @SerializedName("parity_bits")
    public ArrayList<ParityBitData> parityBitDatas;

    @SerializedName("outPulseInterval")
    public int outPulseInterval;

    @SerializedName("outPulseWidth")
    public int outPulseWidth;

    /**
     * A result of 0 or above is instead the index of the conflicting entry. The marker written
     * into the candidate shows which list that index belongs to: DUPLICATED_ID_VALUE for the id
     * list and DUPLICATED_PARITY_VALUE for the parity list.
     */
    public static final int CHECK_RESULT_SUCESS = -1;
    public static final int CHECK_RESULT_FAIL = -2;
    public static final int CHECK_RESULT_FAIL_OVERCOUNT = -3;

    public static final String TAG = WiegandFormatData.class.getSimpleName();

    public WiegandFormatData() {
        idFieldDatas = new ArrayList<WiegandBitData>();
        parityBitDatas = new ArrayList<ParityBitData>();
        outPulseInterval = 10000;
        outPulseWidth = 40;
    }

    /**
     * On overlap the first offending bit, start before end, is replaced with newValue; a range
     * that encloses dstData has both bits replaced.
     */
    private boolean isDuplicatedData(WiegandBitData srcData, WiegandBitData dstData, int newValue) {
        if (isDuplicatedData(srcData.startBit, dstData) == true) {
            srcData.startBit = newValue;
            return true;
        } else if (isDuplicatedData(srcData.endBit, dstData) == true) {
            srcData.endBit = newValue;
            return true;
        } else if (srcData.startBit < dstData.startBit && srcData.endBit > dstData.endBit) {
            srcData.startBit = newValue;
            srcData.endBit = newValue;
            return true;
        }
        return false;
    }

    /**
     * The test is inclusive at both ends. Example: for dstData 9..24, values 9, 15 and 24 match,
     * while 8 and 25 do not.
     */
    private boolean isDuplicatedData(int value, WiegandBitData dstData) {
        if (true == (value == dstData.startBit || value == dstData.endBit)) {
            return true;
        } else if (value > dstData.startBit && value < dstData.endBit) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the overload above, this marks dstData, not the probe. All three tests run without
     * returning early, so a probe equal to either end marks that end, and a probe strictly inside
     * marks both.
     */
    private boolean isDuplicatedDataRevers(int startBit, WiegandBitData dstData) {
        boolean ret = false;

        if (dstData.startBit == startBit) {
            dstData.startBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
            ret = true;
        }
        if (dstData.endBit == startBit) {
            dstData.endBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
            ret = true;
        }
        if (startBit > dstData.startBit && startBit < dstData.endBit) {
            dstData.startBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
            dstData.endBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
            ret = true;
        }
        return ret;
    }

    /**
     * Returns on the first failure, so at most one problem is marked per call, and start is
     * checked before end. Example with total_bits 26: 3..30 marks end 301; 10..5 marks both ends
     * 302; -1..4 marks start 303.
     */
    private boolean checkInValidData(WiegandBitData data) {
        boolean isInvalid = false;

        if (data.startBit > WiegandBitData.DUPLICATED_PARITY_VALUE) {
            data.startBit = WiegandBitData.OVER_VALUE;
            return true;
        }
        if (data.endBit > WiegandBitData.DUPLICATED_PARITY_VALUE) {
            data.endBit = WiegandBitData.OVER_VALUE;
            return true;
        }

        // If either end already holds a marker from 300 to 305, the range is invalid and is
        // returned as such without being changed.
        if (data.startBit < WiegandBitData.DEFAULT_VALUE && data.endBit < WiegandBitData.DEFAULT_VALUE) {
            if (data.startBit > total_bits - 1) {
                data.startBit = WiegandBitData.OVER_VALUE;
                return true;
            } else if (data.startBit < 0) {
                data.startBit = WiegandBitData.INVALID_VALUE;
                return true;
            }
            if (data.endBit > total_bits - 1) {
                data.endBit = WiegandBitData.OVER_VALUE;
                return true;
            } else if (data.endBit < 0) {
                data.endBit = WiegandBitData.INVALID_VALUE;
                return true;
            }
            if (data.startBit > data.endBit) {
                data.startBit = WiegandBitData.REVERSE_VALUE;
                data.endBit = WiegandBitData.REVERSE_VALUE;
                return true;
            }
        } else {
            isInvalid = true;
        }
        return isInvalid;
    }

    public int checkIdField(WiegandBitData data) {
        int ret = CHECK_RESULT_SUCESS;

        // The limit of four id fields is checked before the candidate is validated, so a full list
        // fails without marking anything.
        if (idFieldDatas.size() >= 4) {
            return CHECK_RESULT_FAIL_OVERCOUNT;
        }

        if (true == checkInValidData(data)) {
            return CHECK_RESULT_FAIL;
        }
        for (int i = 0; i < idFieldDatas.size(); i++) {
            if (true == isDuplicatedData(data, idFieldDatas.get(i), WiegandBitData.DUPLICATED_ID_VALUE)) {
                return i;
            }
        }
        // Any parity position inside the candidate's inclusive range is a conflict; the index
        // returned then refers to parityBitDatas.
        for (int i = 0; i < parityBitDatas.size(); i++) {
            if (parityBitDatas.get(i).position == data.startBit) {
                data.startBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
                return i;
            } else if (parityBitDatas.get(i).position == data.endBit) {
                data.endBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
                return i;
            } else if (parityBitDatas.get(i).position > data.startBit && parityBitDatas.get(i).position < data.endBit) {
                data.startBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
                data.endBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
                return i;
            }
        }
        return ret;
    }

    /**
     * ParityBitData is handled as a WiegandBitData here, whose range is the set of bits covered by
     * the parity position.
     */
    public int checkParityBit(ParityBitData data) {
        int ret = CHECK_RESULT_SUCESS;

        if (data.position > WiegandBitData.DUPLICATED_PARITY_VALUE) {
            data.position = WiegandBitData.OVER_VALUE;
            return CHECK_RESULT_FAIL;
        }
        // A position that already holds a marker (300–305) fails without being changed.
        if (data.position >= WiegandBitData.DEFAULT_VALUE) {
            return CHECK_RESULT_FAIL;
        }
        if (data.position > total_bits - 1) {
            data.position = WiegandBitData.OVER_VALUE;
            return CHECK_RESULT_FAIL;
        } else if (data.position < 0) {
            data.position = WiegandBitData.INVALID_VALUE;
            return CHECK_RESULT_FAIL;
        }
        // After the position passes, the covered range is validated in the same way as an id
        // field.
        if (true == checkInValidData(data)) {
            return CHECK_RESULT_FAIL;
        }
        // A parity position may not lie inside its own covered range. The end marks and the
        // position are all set to the parity marker.
        if (true == isDuplicatedData(data.position, data)) {
            if (data.position == data.startBit) {
                data.startBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
            }
            if (data.position == data.endBit) {
                data.endBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
            } else if (data.position > data.startBit && data.position < data.endBit) {
                data.startBit = WiegandBitData.DUPLICATED_PARITY_VALUE;
                data.endBit =  WiegandBitData.DUPLICATED_PARITY_VALUE;
            }
            data.position = WiegandBitData.DUPLICATED_PARITY_VALUE;

            return CHECK_RESULT_FAIL;
        }

        if (idFieldDatas != null) {
            for (int i = 0; i < idFieldDatas.size(); i++) {
                // A position inside any id field is marked with the id marker, and the index
                // returned refers to idFieldDatas.
                if (true == isDuplicatedData(data.position, idFieldDatas.get(i))) {
                    data.position = WiegandBitData.DUPLICATED_ID_VALUE;
                    return i;
                }
            }
        }

            if (parityBitDatas.size() < 1) {
                return CHECK_RESULT_SUCESS;
            }
            // count distinct (position, parity type) groups while scanning
            int checkPosition = parityBitDatas.get(0).position;
            boolean flagEven = parityBitDatas.get(0).isEven;
            int totalCount = 1;
            for (int i = 0; i < parityBitDatas.size(); i++) {
                ParityBitData existing = parityBitDatas.get(i);
                if (existing.position != checkPosition) {
                    totalCount++;
                    checkPosition = existing.position;
                    flagEven = existing.isEven;
                } else if (existing.isEven != flagEven) {
                    totalCount++;
                    checkPosition = existing.position;
                    flagEven = existing.isEven;
                }
                // Fails when the candidate's position lies inside an existing parity entry's
                // covered range.
                if (isDuplicatedData(data.position, existing) == true) {
                    data.position = WiegandBitData.DUPLICATED_PARITY_VALUE;
                    return i;
                }
                // Fails when an existing parity position lies inside the candidate's range; the
                // candidate's range is marked.
                if (isDuplicatedDataRevers(existing.position, data) == true) {
                    return i;
                }
                // The candidate shares a position with an existing entry. The rest of the list is
                // scanned from i, which does not count the current run again, and covered ranges
                // are compared between entries at that position.
                if (data.position == existing.position) {
                    boolean isMatchFlag = false;
                    if (data.isEven == existing.isEven) {
                        isMatchFlag = true;
                    }
                    for (int j = i; j < parityBitDatas.size(); j++) {
                        existing = parityBitDatas.get(j);
                        if (existing.position != checkPosition) {
                            totalCount++;
                            checkPosition = existing.position;
                            flagEven = existing.isEven;
                        } else if (existing.isEven != flagEven) {
                            totalCount++;
                            checkPosition = existing.position;
                            flagEven = existing.isEven;
                        }
                        if (isDuplicatedData(data.position, existing) == true) {
                            data.position = WiegandBitData.DUPLICATED_PARITY_VALUE;
                            return j;
                        }
                        if (data.position == existing.position) {
                            if (isDuplicatedData(data, existing, WiegandBitData.DUPLICATED_PARITY_VALUE) == true) {
                                return j;
                            }
                        }
                        if (isDuplicatedDataRevers(existing.position, data) == true) {
                            return j;
                        }
                    }
                    // A candidate whose parity type matches the first existing entry at this
                    // position joins that run, so the limit is not applied. A different type would
                    // start a new run, and is rejected once four runs exist.
                    if (!isMatchFlag) {
                        if (totalCount >=4) {
                            return CHECK_RESULT_FAIL_OVERCOUNT;
                        }
                    }
                    return CHECK_RESULT_SUCESS;
                }
                // Runs are counted only over existing entries, so four runs rule out a fifth
                // distinct parity.
                if (totalCount >=4) {
                    return CHECK_RESULT_FAIL_OVERCOUNT;
                }
            }
        return ret;
    }

    /**
     * Entries are compared pairwise in list order, so the same entries in another order count as
     * different. Only total_bits, list sizes, ranges and parity positions are compared; parity
     * type and pulse timing are not.
     */
    public boolean isSameFormat(WiegandFormatData data) {
        if (total_bits != data.total_bits) {
            return false;
        }
        if (idFieldDatas.size() != data.idFieldDatas.size()) {
            return false;
        }
        if (parityBitDatas.size() != data.parityBitDatas.size()){
            return false;
        }
        for (int i = 0; i < idFieldDatas.size(); i++) {
            WiegandBitData src = idFieldDatas.get(i);
            WiegandBitData dst = data.idFieldDatas.get(i);
            if (src.startBit != dst.startBit) {
                return false;
            }
            if (src.endBit != dst.endBit) {
                return false;
            }
        }
        for (int i = 0; i < parityBitDatas.size(); i++) {
            ParityBitData src = parityBitDatas.get(i);
            ParityBitData dst = data.parityBitDatas.get(i);
            if (src.startBit != dst.startBit) {
                return false;
            }
            if (src.endBit != dst.endBit) {
                return false;
            }
            if (src.position != dst.position) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests whether every existing entry fits below a proposed bit count. Example: with totalBit
     * 26 an id field ending at 25 passes and one ending at 26 fails; a marker value from 300 to
     * 305 fails for any count up to 300.
     */
    public boolean isValidTotalBit(int totalBit) {
        if (idFieldDatas != null) {
            for (int i = 0; i < idFieldDatas.size(); i++) {
                WiegandBitData idField = idFieldDatas.get(i);
                if (idField.startBit >= totalBit) {
                    return false;
                }
                if (idField.endBit >= totalBit) {
                    return false;
                }
            }
        }
        if (parityBitDatas != null) {
            for (int i = 0; i < parityBitDatas.size(); i++) {
                ParityBitData pariyData = parityBitDatas.get(i);
                if (pariyData.position >= totalBit) {
                    return false;
                }
                if (pariyData.startBit >= totalBit) {
                    return false;
                }
                if (pariyData.endBit >= totalBit) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The lists are taken by reference, not copied, so later edits through either object show in
     * both; pulse timing is not taken.
     */
    public void setFormat(WiegandFormatData data) {
        total_bits = data.total_bits;
        idFieldDatas = data.idFieldDatas;
        parityBitDatas = data.parityBitDatas;
    }

    @Override
    public String toString() {
        StringBuilder idField = new StringBuilder();
        if (idFieldDatas != null) {
        for (WiegandBitData data : idFieldDatas) {
            idField.append(data.toString());
            idField.append("\n");
        }
    }
        StringBuilder parityBit = new StringBuilder();
        if (parityBitDatas != null) {
            for (ParityBitData data : parityBitDatas) {
                parityBit.append(data.toString());
                parityBit.append("\n");
            }
        }
        return "WiegnadFormatData{" +
                ", total_bits=" + total_bits +
                ", idFieldDatas=" + idField.toString() +
                ", parityBitDatas=" + parityBit.toString() +
                ", outPulseWidth=" + outPulseWidth +
                ", outPulseInterval=" + outPulseInterval +
                '}';
    }

    @Override
    public WiegandFormatData clone() throws CloneNotSupportedException {
        WiegandFormatData cloned = (WiegandFormatData) super.clone();

        if (idFieldDatas != null) {
            // ArrayList.clone is shallow: the copy gets its own lists, but the bit entries inside
            // are still shared with this object.
            cloned.idFieldDatas = (ArrayList<WiegandBitData>) idFieldDatas.clone();
        }
        if (parityBitDatas != null) {
            cloned.parityBitDatas = (ArrayList<ParityBitData>) parityBitDatas.clone();
        }
        return cloned;
    }
}
