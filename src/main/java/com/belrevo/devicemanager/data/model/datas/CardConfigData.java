/*
 * Groups the mifare and desfire card settings with a secondary-key flag and two byte-order values
 * under Gson names; clone yields a copy holding its own nested card objects.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardConfigData implements Cloneable, Serializable {

	private static final long serialVersionUID = 2716344215971501882L;
	public static final String TAG = CardConfigData.class.getSimpleName();

	@SerializedName("mifare")
	public MifareCardData mifare = new MifareCardData();
	@SerializedName("desfire")
	public DesFireCardData desfire = new DesFireCardData();
	@SerializedName("useSecondaryKey")
	public boolean useSecondaryKey;
	@SerializedName("byteOrder_CSN")
	public int byteOrder_CSN = 0;
	@SerializedName("byteOrder_Smart")
	public int byteOrder_Smart = 0;

	@Override
	public String toString() {
		// Null nested members print as null instead of throwing.
		return TAG + "{" + "mifare=" + (mifare != null ? mifare.toString() : "null") + ", desfire="
				+ (desfire != null ? desfire.toString() : "null") + ", useSecondaryKey=" + useSecondaryKey
				+ ", byteOrder_CSN=" + byteOrder_CSN + ", byteOrder_Smart=" + byteOrder_Smart + '}';
	}

	/**
	 * super.clone copies the primitives; each non-null card member is then replaced by its own
	 * clone(), so the copy does not point at this object's card members.
	 */
	@Override
	public CardConfigData clone() throws CloneNotSupportedException {
		CardConfigData clone = (CardConfigData) super.clone();
		if (mifare != null) {
			clone.mifare = mifare.clone();
		}
		if (desfire != null) {
			clone.desfire = desfire.clone();
		}
		return clone;
	}
}
