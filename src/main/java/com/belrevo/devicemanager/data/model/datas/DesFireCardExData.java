/*
 * Holds an extended card configuration: an application master key, a file read key and a file
 * write key, each 16 bytes, with the key number used for each, under Gson names. Keys start filled
 * by their initializers, init refills any null key from the private default, toString builds a
 * debug line, and clone returns a copy with its own key arrays.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.util.Utils;

import java.io.Serializable;

public class DesFireCardExData implements Cloneable, Serializable {

	private static final long serialVersionUID = 4326980555207193596L;
	public static final String TAG = DesFireCardExData.class.getSimpleName();
	/**
	 * Shared default for all three keys in init; not written after construction, so clones share
	 * it.
	 */
	private final byte[] key = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };

	@SerializedName("appMasterKey")
	public byte[] appMasterKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };
	@SerializedName("fileReadKey")
	public byte[] fileReadKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };
	@SerializedName("fileWriteKey")
	public byte[] fileWriteKey = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
			(byte) 0xff, (byte) 0xff };
	/**
	 * The key numbers default to 0, 1 and 2 for the master, read and write keys.
	 */
	@SerializedName("appMasterKeyNumber")
	public int appMasterKeyNumber = 0;
	@SerializedName("fileReadKeyNumber")
	public int fileReadKeyNumber = 1;
	@SerializedName("fileWriteKeyNumber")
	public int fileWriteKeyNumber = 2;

	/**
	 * All three keys are already non-null from their initializers, so init only takes effect on a
	 * later call after one of them is nulled.
	 */
	public DesFireCardExData() {
		init();
	}

	// Restores the default key for any key that is missing.
	public void init() {
		// Each missing key gets a fresh 16-byte copy of key, so refilled keys share no array with
		// key or with each other.
		if (appMasterKey == null) {
			appMasterKey = new byte[16];
			System.arraycopy(key, 0, appMasterKey, 0, 16);
		}
		if (fileReadKey == null) {
			fileReadKey = new byte[16];
			System.arraycopy(key, 0, fileReadKey, 0, 16);
		}
		if (fileWriteKey == null) {
			fileWriteKey = new byte[16];
			System.arraycopy(key, 0, fileWriteKey, 0, 16);
		}
	}

	@Override
	public String toString() {
		return TAG + "{" + "appMasterKey=" + (appMasterKey != null ? Utils.toHexStringDebug(appMasterKey, 0) : "null")
				+ ", fileReadKey=" + (fileReadKey != null ? Utils.toHexStringDebug(fileReadKey, 0) : "null")
				+ ", fileWriteKey=" + (fileWriteKey != null ? Utils.toHexStringDebug(fileWriteKey, 0) : "null")
				+ ", appMasterKeyNumber=" + appMasterKeyNumber + ", fileReadKeyNumber=" + fileReadKeyNumber
				+ ", fileWriteKeyNumber=" + fileWriteKeyNumber + '}';
	}

	@Override
	public DesFireCardExData clone() throws CloneNotSupportedException {
		// Each non-null key array is cloned so the copy's bytes can change without touching this
		// object.
		DesFireCardExData clone = (DesFireCardExData) super.clone();

		if (appMasterKey != null) {
			clone.appMasterKey = appMasterKey.clone();
		}
		if (fileReadKey != null) {
			clone.fileReadKey = fileReadKey.clone();
		}
		if (fileWriteKey != null) {
			clone.fileWriteKey = fileWriteKey.clone();
		}
		return clone;
	}
}
