/*
 * Bundles one device's parts into one Gson-mapped object: device info, interface, card config, PIN
 * setting, four LED/buzzer entries and a Wiegand template. toString joins the parts' own strings
 * on separate lines, and clone builds a copy in which each part is cloned in turn.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class DeviceTotalData implements Cloneable, Serializable {
	protected static final long serialVersionUID = -748025554550119721L;
	public static final String TAG = DeviceTotalData.class.getSimpleName();

	@SerializedName("deviceInfo")
	public DeviceInfoData deviceInfo = new DeviceInfoData();
	@SerializedName("interfaceData")
	public InterfaceData interfaceData = new InterfaceData();
	@SerializedName("cardConfig")
	public CardConfigData cardConfig = new CardConfigData();
	@SerializedName("pinSetting")
	public PinSettingData pinSetting = new PinSettingData();
	/**
	 * Four entries by default; toString and clone loop over whatever length the array has.
	 */
	@SerializedName("ledBuzzer")
	public LedBuzzerData[] ledBuzzerDatas = { new LedBuzzerData(), new LedBuzzerData(), new LedBuzzerData(), new LedBuzzerData() };
	@SerializedName("wiegand_format_template")
	public WiegandTemplateData wiegandTemplateData = new WiegandTemplateData();
	
	
	@Override
	public String toString() {
		// Starts with a newline so the entries begin on a fresh line; null entries are skipped and
		// the rest run together with no separator.
		String ledBuzzer = "\n";
		if (ledBuzzerDatas != null) {
			for (int j = 0; j < ledBuzzerDatas.length; j++) {
				if (ledBuzzerDatas[j] != null) {
					ledBuzzer += ledBuzzerDatas[j].toString();
				}
			}
		}
		// Each null part prints as null instead of throwing.
		return TAG + "{" + "deviceInfo=" + (deviceInfo != null ? deviceInfo.toString() : "null") + 
				"\n interfaceData=" + (interfaceData != null ? interfaceData.toString() : "null")+ 
				"\n cardConfig=" + (cardConfig != null ? cardConfig.toString() : "null")+ 
				"\n pinSetting=" + (pinSetting != null ? pinSetting.toString() : "null")+ 
				"\n ledBuzzerDatas=" + ledBuzzer + 
				"\n wiegandFormat=" + (wiegandTemplateData != null ? wiegandTemplateData.toString() : "null") +  '}';
	}

	@Override
	public DeviceTotalData clone() throws CloneNotSupportedException {
		// super.clone copies references only, so each non-null part below is replaced by its own
		// clone() to keep the copy's parts apart from this object's.
		DeviceTotalData clone = (DeviceTotalData) super.clone();
		if (deviceInfo != null) {
			clone.deviceInfo = deviceInfo.clone();
		}
		if (interfaceData != null) {
			clone.interfaceData = interfaceData.clone();
		}
		if (wiegandTemplateData != null) {
			clone.wiegandTemplateData = wiegandTemplateData.clone();
		}
		if (cardConfig != null) {
			clone.cardConfig = cardConfig.clone();
		}
		if (pinSetting != null) {
			clone.pinSetting = pinSetting.clone();
		}
		if (ledBuzzerDatas != null) {
			// The LedBuzzerData elements are cloned too, so changing an element through the clone
			// leaves this object as it was.
			clone.ledBuzzerDatas = ledBuzzerDatas.clone();
			for (int i = 0; i < ledBuzzerDatas.length; i++) {
				clone.ledBuzzerDatas[i] = ledBuzzerDatas[i] == null ? null : ledBuzzerDatas[i].clone();
			}
		}
		return clone;
	}
}
