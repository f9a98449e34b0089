/*
 * Holds a card-read configuration: two 16-byte keys plus application ID, file ID, encryption type
 * and operation mode, under Gson names. Keys start filled by their initializers, init refills any
 * null key from the private default, and clone returns a copy with its own key arrays.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.util.Utils;

import java.io.Serializable;

public class DesFireCardData implements Cloneable, Serializable {

	private static final long serialVersionUID = 4645474294140131179L;
	public static final String TAG = DesFireCardData.class.getSimpleName();
	/**
	 * Default source for init; only read, so a clone keeps sharing it with its original.
	 */
	private final byte[] key = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };

	@SerializedName("primaryKey")
	public byte[] primaryKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };

	@SerializedName("secondaryKey")
	public byte[] secondaryKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };
	@SerializedName("appID")
	public int appID = 1;
	@SerializedName("fileID")
	public int fileID = 1;
	@SerializedName("encryptionType")
	public int encryptionType = 1;
	@SerializedName("operationMode")
	public int operationMode = 0;

	/**
	 * Both keys are non-null here from their initializers, so init only has an effect when called
	 * after a key has been nulled.
	 */
	public DesFireCardData() {
		init();
	}

	// Restores the default key for any key that is missing.
	public void init() {
		if (primaryKey == null) {
			// A new array is filled rather than key being assigned, so a later change to the
			// refilled key cannot alter the default.
			primaryKey = new byte[16];
			System.arraycopy(key, 0, primaryKey, 0, 16);
		}
		if (secondaryKey == null) {
			secondaryKey = new byte[16];
			System.arraycopy(key, 0, secondaryKey, 0, 16);
		}
	}

	@Override
	public String toString() {
		return TAG + "{" + "primaryKey=" + (primaryKey != null ? Utils.toHexStringDebug(primaryKey, 0) : "null")
				+ ", secondaryKey=" + (secondaryKey != null ? Utils.toHexStringDebug(secondaryKey, 0) : "null")
				+ ", appID=" + appID + ", fileID=" + fileID + ", encryptionType=" + encryptionType
				+ ", operationMode=" + operationMode + '}';
	}

	@Override
	public DesFireCardData clone() throws CloneNotSupportedException {
		// The key arrays are cloned after the field copy; without that the copy and this object
		// would edit the same bytes.
		DesFireCardData clone = (DesFireCardData) super.clone();
		
		if (primaryKey != null) {
			clone.primaryKey = primaryKey.clone();
		}
		if (secondaryKey != null) {
			clone.secondaryKey = secondaryKey.clone();
		}
		return clone;
	}
}
