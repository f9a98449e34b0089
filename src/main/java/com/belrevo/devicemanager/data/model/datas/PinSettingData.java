package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * PIN handling for Wiegand input and output. Both flags default to false.
 */
public class PinSettingData implements Cloneable, Serializable {

	private static final long serialVersionUID = -1417404858614693121L;

	/**
	 * TAG
	 */
	public static final String TAG = PinSettingData.class.getSimpleName();

	/**
	 *  configuration for Input Wiegand Card : 		Replace Card ID to PIN
	 *  configuration for Output Wiegand Card : 	Replace Card ID to PIN
	 *  
	 */
	@SerializedName("cipher")
	public boolean allowReplaceCardtoPin;
	
	/**
	 * The JSON name is wiegandAuthMode. This boolean is stored under that key, not an enum.
	 */
	@SerializedName("wiegandAuthMode")
	public boolean isCardandPin;
	
	@Override
	public PinSettingData clone() throws CloneNotSupportedException {
		return (PinSettingData) super.clone();
	}

	@Override
	public String toString() {
		return "PinSettingData{" +
				"allowReplaceCardtoPin=" + allowReplaceCardtoPin +
				", isCardandPin=" + isCardandPin +
				'}';
	}
}
