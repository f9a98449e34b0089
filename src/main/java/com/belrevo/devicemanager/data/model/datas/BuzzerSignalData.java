/*
 * Holds one buzzer step, made of a tone, a fade flag, a duration and a delay, under Gson names,
 * with a field-copying clone and a debug string.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.datatype.BuzzerTone;

import java.io.Serializable;

@SuppressWarnings("unused")
public class BuzzerSignalData implements Cloneable, Serializable {

	private static final long serialVersionUID = -4265328231295182118L;

	public static final String TAG = BuzzerSignalData.class.getSimpleName();

	@SerializedName("tone")
	public BuzzerTone tone;
	/**
	 * The JSON key is "fadeOut" though the field is spelled fadeout.
	 */
	@SerializedName("fadeOut")
	public boolean fadeout;
	@SerializedName("duration")
	public int duration;
	@SerializedName("delay")
	public int delay;

	/**
	 * Field-by-field copy; the tone reference is shared with the original.
	 */
	@Override
	public BuzzerSignalData clone() throws CloneNotSupportedException {
		return (BuzzerSignalData) super.clone();
	}

	@Override
	public String toString() {
		return TAG + "{" + "tone=" + tone + ", fadeout=" + fadeout + ", duration=" + duration + ", delay=" + delay
				+ '}';
	}
}
