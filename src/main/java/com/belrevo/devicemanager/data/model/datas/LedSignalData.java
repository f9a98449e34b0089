/*
 * Holds one LED step: how long the LED is on, the delay after it and its color, which starts as
 * BS2_LED_COLOR_OFF.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.datatype.LedColor;

import java.io.Serializable;

public class LedSignalData implements Cloneable, Serializable {
	private static final long serialVersionUID = -3635724745721634564L;
	/**
	 * TAG
	 */
	public static final String TAG = LedSignalData.class.getSimpleName();

	/**
	 * LED ON duration
	 */
	@SerializedName("duration")
	public int duration;

	/**
	 * LED OFF duration
	 */
	@SerializedName("delay")
	public int delay;

	/**
	 * ledColor
	 */
	@SerializedName("color")
	public LedColor color = LedColor.BS2_LED_COLOR_OFF;
	
	@Override
	public LedSignalData clone() throws CloneNotSupportedException {
		// Object.clone's shallow copy is enough here, since duration and delay are ints and color
		// is copied as a reference.
		return (LedSignalData) super.clone();
	}

	@Override
	public String toString() {
		return "LedColorData{" +
				"color=" + color +
				", duration=" + duration +
				", delay=" + delay +
				'}';
	}

}
