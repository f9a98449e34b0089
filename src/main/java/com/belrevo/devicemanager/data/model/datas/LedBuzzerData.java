/*
 * Holds one LED and buzzer feedback pattern: a name, on flags, repeat counts, and arrays of LED
 * and buzzer signal steps that start with three default steps each. toString joins every step's
 * text with no separator between steps, and clone gives the copy its own arrays and steps.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LedBuzzerData implements Cloneable, Serializable {
	private static final long serialVersionUID = 8320950517905821531L;
	/**
	 * TAG
	 */
	public static final String TAG = LedBuzzerData.class.getSimpleName();

	/**
	 * CardName
	 */
	@SerializedName("name")
	public String name;
	
	
	/**
	 * LED ON cnfiguration 
	 */
	@SerializedName("ledOn")
	public boolean isLedOn;
	
	/**
	 * Buzzer ON configuration
	 */
	@SerializedName("buzzerOn")
	public boolean isBuzzerOn;
	
	/**
	 * ledColor
	 */
	@SerializedName("ledSignal")
	public LedSignalData[] ledSignals = new LedSignalData[]{new LedSignalData(), new LedSignalData(), new LedSignalData()};
	
	/**
	 * LED blink count
	 */
	@SerializedName("ledCount")
	public int ledCount;
	
	/**
	 * BuzzerSignalData
	 */
	@SerializedName("buzzerSignal")
	public BuzzerSignalData[] buzzerSignals = new BuzzerSignalData[]{new BuzzerSignalData(), new BuzzerSignalData(), new BuzzerSignalData()};
	
	/**
	 * buzzer count
	 */
	@SerializedName("buzzerCount")
	public int buzzerCount;
	
	@Override
	public String toString() {
		StringBuilder ledData= new StringBuilder();
		// A null array adds nothing, so its part of the output is empty; a null element inside the
		// array throws NullPointerException.
		if (ledSignals!=null){
			for (LedSignalData ledSignal :ledSignals){
				ledData.append(ledSignal.toString());
			}
		}
		StringBuilder buzzerData= new StringBuilder();
		if (buzzerSignals!=null){
			for (BuzzerSignalData buzzerSignal : buzzerSignals){
				buzzerData.append(buzzerSignal.toString());
			}
		}
		return "LedBuzzerData{" +
				"name='" + name + '\'' +
				", isLedOn=" + isLedOn +
				", isBuzzerOn=" + isBuzzerOn +
				", ledCount=" + ledCount +
				", buzzerCount=" +buzzerCount +
				", ledSignals=" + ledData.toString() +
				", buzzerCount=" + buzzerData.toString() +
				'}';
	}

	@Override
	public LedBuzzerData clone() throws CloneNotSupportedException {
		// The arrays and their LedSignalData and BuzzerSignalData elements are copied, so the
		// clone's signal steps can be edited without changing the original.
		LedBuzzerData cloneData = (LedBuzzerData) super.clone();
		// super.clone() is Object.clone, a shallow copy: name, flags and counts are copied
		// directly, and the arrays would be shared without the steps below.
		if(this.ledSignals != null) {
			cloneData.ledSignals = this.ledSignals.clone();
			// Cloning the array first gives the copy the same length, then each slot is replaced
			// by a clone of the matching step; a null step throws NullPointerException.
			for (int i = 0; i < ledSignals.length; i++)
				cloneData.ledSignals[i] = ledSignals[i].clone();
		}
		if(this.buzzerSignals != null) {
			cloneData.buzzerSignals = this.buzzerSignals.clone();
			for (int i = 0; i < buzzerSignals.length; i++)
				cloneData.buzzerSignals[i] = buzzerSignals[i].clone();
		}
		return cloneData;
	}
}
