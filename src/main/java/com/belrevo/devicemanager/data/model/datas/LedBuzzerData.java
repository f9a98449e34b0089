package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * LED and buzzer behaviour for one event, with three signal steps each for the LED and the buzzer.
 */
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
		StringBuilder signalData= new StringBuilder();
		// The null checks on the arrays are here because Gson may set them to null. A null element
		// inside an array still throws.
		if (ledSignals!=null){
			for (LedSignalData signalData1 :ledSignals){
				signalData.append(signalData1.toString());
			}
		}
		StringBuilder buzzerData= new StringBuilder();
		if (buzzerSignals!=null){
			for (BuzzerSignalData i : buzzerSignals){
				buzzerData.append(i.toString());
			}
		}
		return "LedBuzzerData{" +
				"name='" + name + '\'' +
				", isLedOn=" + isLedOn +
				", isBuzzerOn=" + isBuzzerOn +
				", ledCount=" + ledCount +
				", buzzerCount=" +buzzerCount +
				", ledSignals=" + signalData.toString() +
				", buzzerCount=" + buzzerData.toString() +
				'}';
	}

	@Override
	public LedBuzzerData clone() throws CloneNotSupportedException {
		// The array clone copies only the array. Its LedSignalData and BuzzerSignalData elements
		// stay shared with the original.
		LedBuzzerData cloneData = (LedBuzzerData) super.clone();
		if(this.ledSignals != null)
			cloneData.ledSignals = this.ledSignals.clone();
		if(this.buzzerSignals != null)
			cloneData.buzzerSignals = this.buzzerSignals.clone();
		return cloneData;
	}
}
