/*
 * Holds a card-read configuration: two 6-byte keys, a start block index, a data size and a count
 * of bytes to skip, under Gson names. Keys start filled by their initializers and init refills any
 * null key from the private default; clone returns a copy with its own key arrays.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.util.Utils;

import java.io.Serializable;

public class CustomMifareCardData implements Cloneable, Serializable {

	private static final long serialVersionUID = 214410786571465248L;
	public static final String TAG = CustomMifareCardData.class.getSimpleName();
	private final byte[] key = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };

	@SerializedName("primaryKey")
	public byte[] primaryKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
	@SerializedName("secondaryKey")
	public byte[] secondaryKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
	@SerializedName("startBlockIndex")
	public int startBlockIndex = 4;
	@SerializedName("dataSize")
	public int dataSize = 8;
	@SerializedName("skipBytes")
	public int skipBytes = 0;

	/**
	 * Both keys are already set by their initializers, so this call has no effect; init only acts
	 * when called again after a key is set to null.
	 */
	public CustomMifareCardData() {
		init();
	}

	// Restores the default key for any key that is missing.
	public void init() {
		if (primaryKey == null) {
			// Six bytes, matching the length of key.
			primaryKey = new byte[6];
			System.arraycopy(key, 0, primaryKey, 0, 6);
		}
		if (secondaryKey == null) {
			secondaryKey = new byte[6];
			System.arraycopy(key, 0, secondaryKey, 0, 6);
		}
	}

	@Override
	public String toString() {
		return TAG + "{" + "primaryKey=" + (primaryKey != null ? Utils.toHexStringDebug(primaryKey, 0) : "null")
				+ ", secondaryKey=" + (secondaryKey != null ? Utils.toHexStringDebug(secondaryKey, 0) : "null")
				+ ", startBlockIndex=" + startBlockIndex + ", dataSize=" + dataSize + ", skipBytes=" + skipBytes
				+ '}';
	}

	@Override
	public CustomMifareCardData clone() throws CloneNotSupportedException {
		// super.clone copies the primitives; the key arrays are then cloned so the copy's bytes
		// are independent.
		CustomMifareCardData clone = (CustomMifareCardData) super.clone();

		if (primaryKey != null) {
			clone.primaryKey = primaryKey.clone();
		}
		if (secondaryKey != null) {
			clone.secondaryKey = secondaryKey.clone();
		}
		return clone;
	}
}
