/*
 * Groups the custom_mifare and custom_desfire settings with a secondary-key flag and a byte-order
 * value under Gson keys prefixed custom_; clone yields a copy holding its own nested card objects.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomCardConfigData implements Cloneable, Serializable {

	private static final long serialVersionUID = -1156817955910384208L;
	public static final String TAG = CustomCardConfigData.class.getSimpleName();

	@SerializedName("custom_mifare")
	public CustomMifareCardData custom_mifare = new CustomMifareCardData();
	@SerializedName("custom_desfire")
	public CustomDesFireCardData custom_desfire = new CustomDesFireCardData();
	@SerializedName("custom_useSecondaryKey")
	public boolean custom_useSecondaryKey;
	@SerializedName("custom_byteOrder_Smart")
	public int custom_byteOrder_Smart = 0;

	@Override
	public String toString() {
		// Null nested members print as null instead of throwing.
		return TAG + "{" + "custom_mifare=" + (custom_mifare != null ? custom_mifare.toString() : "null")
				+ ", custom_desfire=" + (custom_desfire != null ? custom_desfire.toString() : "null")
				+ ", custom_useSecondaryKey=" + custom_useSecondaryKey + ", custom_byteOrder_Smart="
				+ custom_byteOrder_Smart + '}';
	}

	@Override
	public CustomCardConfigData clone() throws CloneNotSupportedException {
		// After the field copy, each non-null card member is swapped for its clone(); the
		// CustomDesFireCardData clone in turn copies its keys and desfire_ex, so that whole branch
		// is duplicated.
		CustomCardConfigData clone = (CustomCardConfigData) super.clone();
		if (custom_mifare != null) {
			clone.custom_mifare = custom_mifare.clone();
		}
		if (custom_desfire != null) {
			clone.custom_desfire = custom_desfire.clone();
		}
		return clone;
	}
}
