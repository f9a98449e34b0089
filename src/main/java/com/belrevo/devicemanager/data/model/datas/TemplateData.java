/*
 * Holds a named, stored device configuration: a DeviceTotalData_V3 plus database id, timestamps,
 * password, model number and a dummy flag, all mapped to JSON keys through Gson. The constructor
 * only marks the id and model as unset. defaultInit fills the embedded configuration with a 26-bit
 * Wiegand layout and four LED/buzzer presets, then hands each preset to ConvertDeviceRaw. clone
 * copies the nested configuration through its own clone, so the copy does not share it.
 */
package com.belrevo.devicemanager.data.model.datas;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.R;
import com.belrevo.devicemanager.data.model.convert.ConvertDeviceRaw;
import com.belrevo.devicemanager.datatype.LedColor;

import java.io.Serializable;

public class TemplateData implements Cloneable, Serializable {
    private static final long serialVersionUID = -1752864543101528974L;

    public static final String TAG = TemplateData.class.getSimpleName();

    @SerializedName("devicetotal")
    public DeviceTotalData_V3 deviceTotal;

    @SerializedName("db_id")
    public int dbID;

    @SerializedName("update_time")
    public long updateTime;

    @SerializedName("used_time")
    public long usedTime;

    @SerializedName("name")
    public String name;


    @SerializedName("pw")
    public String pw;

    @SerializedName("model_number")
    public int modelNumber;

    @SerializedName("not_dummy")
    public boolean isNotDummy;

    public static final int D2_GDB = 1;
    public static final int D2_MDB = 0;
    public static final int D2_GKDB = 4;



    /**
     * Both -1 values mean unset here. deviceTotal is created eagerly, so it is non-null unless the
     * field is later replaced.
     */
    public TemplateData() {
        dbID   = -1;
        deviceTotal = new DeviceTotalData_V3();
        modelNumber = -1;
    }

    /**
     * The context is needed only to resolve the format name string. Id fields and parity bits are
     * appended, not replaced, so calling this twice on the same configuration leaves four id
     * fields and four parity entries.
     */
    public void defaultInit(Context context) {
        if (null==deviceTotal) {
            deviceTotal = new DeviceTotalData_V3();
        }
        isNotDummy = false;
        deviceTotal.wiegandTemplateData.name = context.getString(R.string.wiegand_format_26);
        // The template gets id -2, distinct from the -1 unset value used by the constructors.
        deviceTotal.wiegandTemplateData.dbID = -2;
        deviceTotal.wiegandTemplateData.wiegandFormat.total_bits = 26;
        deviceTotal.wiegandTemplateData.wiegandFormat.outPulseInterval = 10000;
        deviceTotal.wiegandTemplateData.wiegandFormat.outPulseWidth = 40;
        // For the 26-bit frame the id fields cover bits 1–8 and 9–24, leaving bits 0 and 25 for
        // parity.
        deviceTotal.wiegandTemplateData.wiegandFormat.idFieldDatas.add(new WiegandBitData(1,8));
        deviceTotal.wiegandTemplateData.wiegandFormat.idFieldDatas.add(new WiegandBitData(9,24));

        // The arguments (0,1,12,true) and (25,13,24,false) put one parity entry at each end of the
        // frame, each over one half of the id bits.
        deviceTotal.wiegandTemplateData.wiegandFormat.parityBitDatas.add(new ParityBitData(0,1,12, true));
        deviceTotal.wiegandTemplateData.wiegandFormat.parityBitDatas.add(new ParityBitData(25,13,24, false));

        LedColor color = LedColor.BS2_LED_COLOR_BLUE;
        // The loop assumes ledBuzzerDatas has at least four entries, each with at least three
        // ledSignals.
        for (int i = 0; i < 4; i++) {
            // data refers to the same element that the lines below change, so the call at the end
            // of the iteration sees every value set here.
            LedBuzzerData data = deviceTotal.ledBuzzerDatas[i];
            deviceTotal.ledBuzzerDatas[i].isBuzzerOn = true;
            deviceTotal.ledBuzzerDatas[i].isLedOn = true;
            deviceTotal.ledBuzzerDatas[i].ledCount = 1;
            deviceTotal.ledBuzzerDatas[i].buzzerCount = 1;
            deviceTotal.ledBuzzerDatas[i].ledSignals[0].color = color;
            deviceTotal.ledBuzzerDatas[i].ledSignals[1].color = LedColor.BS2_LED_COLOR_OFF;
            deviceTotal.ledBuzzerDatas[i].ledSignals[2].color = LedColor.BS2_LED_COLOR_OFF;
            // After the shared defaults (buzzer and LED on, counts 1, first signal blue, others
            // off), each index gets its own override. Index 0 turns the buzzer off, zeroes both
            // counts and sets the second signal to cyan; indexes 1–3 set the first signal to
            // magenta, green and red.
            switch (i) {
                case 0:
                    deviceTotal.ledBuzzerDatas[0].isBuzzerOn = false;
                    deviceTotal.ledBuzzerDatas[0].ledCount = 0;
                    deviceTotal.ledBuzzerDatas[0].buzzerCount = 0;
                    deviceTotal.ledBuzzerDatas[0].ledSignals[0].color = color;
                    deviceTotal.ledBuzzerDatas[0].ledSignals[1].color = LedColor.BS2_LED_COLOR_CYAN;
                    break;
                case 1:
                    deviceTotal.ledBuzzerDatas[1].ledSignals[0].color = LedColor.BS2_LED_COLOR_MAGENTA;
                    break;
                case 2:
                    deviceTotal.ledBuzzerDatas[2].ledSignals[0].color = LedColor.BS2_LED_COLOR_GREEN;
                    break;
                case 3:
                    deviceTotal.ledBuzzerDatas[3].ledSignals[0].color = LedColor.BS2_LED_COLOR_RED;
                    break;
                default:
            }

            // Called only after every field of this preset is assigned, so it works on the final
            // values.
            ConvertDeviceRaw.initLedBuzzer(i, data);
        }
    }

    @Override
    public String toString() {
        return "TemplateData{" +
                "deviceTotal=" + (deviceTotal!=null?deviceTotal.toString():"is null") +
                ", updateTime=" + updateTime +
                ", usedTime=" + usedTime +
                ", name='" + name + '\'' +
                ", model_number=" + modelNumber +
                ", isNotDummy=" + isNotDummy +
                '}';
    }

    @Override
    public TemplateData clone() throws CloneNotSupportedException {
        TemplateData cloned = (TemplateData) super.clone();
        // The nested configuration is cloned separately, so edits to the copy's configuration do
        // not reach this object.
        if (deviceTotal != null) {
            cloned.deviceTotal = deviceTotal.clone();
        }
        return cloned;
    }
}
