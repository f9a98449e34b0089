/*
 * Holds a card-read configuration: two 16-byte keys, application, file, encryption and operation
 * values, a data size, a count of bytes to skip and a nested DesFireCardExData, all under Gson
 * names. Keys start filled by their initializers, init refills any key that is null from the
 * private default, toString builds a debug line, and clone returns a copy with its own key arrays
 * and its own desfire_ex.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.util.Utils;

import java.io.Serializable;

public class CustomDesFireCardData implements Cloneable, Serializable {

	private static final long serialVersionUID = -8866702175957980315L;
	public static final String TAG = CustomDesFireCardData.class.getSimpleName();
	/**
	 * Default source for init; only read after construction, so a clone keeps sharing this array
	 * with its original.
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
	@SerializedName("dataSize")
	public int dataSize = 8;

	@SerializedName("skipBytes")
	public int skipBytes = 0;
	@SerializedName("desfire_ex")
	public DesFireCardExData desfire_ex = new DesFireCardExData();

	/**
	 * The field initializers have already set both keys, so init changes nothing here; it matters
	 * when called later on an object whose keys became null.
	 */
	public CustomDesFireCardData() {
		init();
	}

	// Restores the default key for any key that is missing.
	public void init() {
		// Each refill makes a fresh 16-byte array, so a refilled key shares no storage with key.
		if (primaryKey == null) {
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
				+ ", operationMode=" + operationMode + ", dataSize=" + dataSize + ", skipBytes=" + skipBytes
				+ ", desfire_ex=" + (desfire_ex != null ? desfire_ex.toString() : "null")
				+ '}';
	}

	@Override
	public CustomDesFireCardData clone() throws CloneNotSupportedException {
		CustomDesFireCardData clone = (CustomDesFireCardData) super.clone();

		// Array clone copies the bytes, so editing a key of the copy leaves this object's key
		// unchanged.
		if (primaryKey != null) {
			clone.primaryKey = primaryKey.clone();
		}
		if (secondaryKey != null) {
			clone.secondaryKey = secondaryKey.clone();
		}
		if (desfire_ex != null) {
			clone.desfire_ex = desfire_ex.clone();
		}
		return clone;
	}
}
