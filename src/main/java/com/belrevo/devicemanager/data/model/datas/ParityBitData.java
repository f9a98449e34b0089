/*
 * A Wiegand bit range that also carries a parity bit position and an even or odd type, built
 * either from text input or from ints.
 */
package com.belrevo.devicemanager.data.model.datas;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParityBitData extends WiegandBitData implements Cloneable, Serializable {
	private static final long serialVersionUID = -7004305621181168800L;
	/**
	 * TAG
	 */
	public static final String TAG = ParityBitData.class.getSimpleName();
	
	
	/**
	 * position : 300 by default, 303 when the input cannot be parsed
	 */
	@SerializedName("position")
	public int position; 
	
	/**
	 * Parity Check Type
	 */
	@SerializedName("isEven")
	public boolean isEven;
	
	@Override
	public ParityBitData clone() throws CloneNotSupportedException {
		return (ParityBitData) super.clone();
	}

	/**
	 * TextUtils.isEmpty treats null and an empty string alike, giving DEFAULT_VALUE; text
	 * Integer.valueOf cannot parse, such as 12a, is caught and gives INVALID_VALUE, and start and
	 * end are then handled by the parent.
	 */
	public void setBitData(String position, String start, String end) {
		if(TextUtils.isEmpty(position)) {
			this.position = DEFAULT_VALUE;
		} else {
			try {
				this.position = Integer.valueOf(position);
			}catch (Exception e){
				this.position = INVALID_VALUE;
			}
		}

		super.setBitData(start, end);
	}

	/**
	 * 생성자
	 */
	public ParityBitData() {
		position = DEFAULT_VALUE; 
		isEven = false;
	}
	/**
	 * Sets the inherited startBit and endBit directly, skipping the parsing that setBitData does.
	 */
	public ParityBitData(int position, int startBit, int endBit, boolean isEven) {
		this.position = position;
		this.startBit = startBit;
		this.endBit = endBit;
		this.isEven = isEven;
	}

    @Override
	public String toString() {
		return "ParityBitData{" +
				"position=" + position +
				", isEven=" + isEven +
                "startBit=" + startBit +
                ", endBit=" + endBit +
				'}';
	}
}
