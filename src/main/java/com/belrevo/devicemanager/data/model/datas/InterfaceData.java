/*
 * Holds the OSDP setting and baud rate, defaulting to 0 and 115200; clone relies on Object.clone,
 * which copies every field including isValidOSDP since all are primitives.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterfaceData implements Cloneable, Serializable {
	private static final long serialVersionUID = -2700468070951521754L;
	public static final String TAG = InterfaceData.class.getSimpleName();
	
	@SerializedName("osdp")
	public int osdp;
	
	@SerializedName("baudrate")
	public int baudRate;
	
	/**
	 * 생성자
	 */
	public InterfaceData() {
		osdp = 0;
		baudRate = 115200;
	}
	
	@Override
	public InterfaceData clone() throws CloneNotSupportedException {
		return (InterfaceData) super.clone();
	}

	@Override
	public String toString() {
		return "InterfaceData{" +
				"osdp=" + osdp +
				", baudRate=" + baudRate +
				'}';
	}

	/**
	 * Not included in toString and carries no SerializedName key.
	 */
	public boolean isValidOSDP;
}
