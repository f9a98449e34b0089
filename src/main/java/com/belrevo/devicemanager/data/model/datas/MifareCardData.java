/*
 * Holds the two six-byte keys and the start block used when reading a Mifare card, each key
 * defaulting to six 0xFF bytes and the block to 4. init refills only keys that are null, clone
 * gives the copy its own key arrays, and toString prints the keys in hex through Utils.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;
import com.belrevo.devicemanager.util.Utils;

import java.io.Serializable;

public class MifareCardData implements Cloneable, Serializable {
	
	private static final long serialVersionUID = 5035537258635062656L;

	/**
	 * TAG
	 */
	public static final String TAG = MifareCardData.class.getSimpleName();
	
	@SerializedName("primaryKey")
	public byte[] primaryKey;
	
	@SerializedName("secondaryKey")
	public byte[] secondaryKey;

	/**
	 * Template that init copies from; it is copied into new arrays, so this array itself is never
	 * handed out.
	 */
	private final byte[] key = {(byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
	
	/**
	 * MifareCard의 Data를 어디부터 읽을 것인지에 대한 index지정
	 */
	@SerializedName("startBlockIndex")
	public int startBlockIndex;
	
	/**
	 * 생성자
	 */
	public MifareCardData() {
		startBlockIndex = 4;
		primaryKey = new byte[] {(byte)255, (byte)255, (byte)255, (byte)255, (byte)255, (byte)255};
		secondaryKey = new byte[] {(byte)255, (byte)255, (byte)255, (byte)255, (byte)255, (byte)255};
		// Both keys were just set, so init changes nothing here; it only matters when a key is
		// null at a later call.
		init();        
	}

	public void init() {
    	if (primaryKey==null) {
    		primaryKey = new byte[6];
    		System.arraycopy(key, 0, primaryKey, 0, 6);
    	}
    	if (secondaryKey==null) {
    		secondaryKey = new byte[6];
    		System.arraycopy(key, 0, secondaryKey, 0, 6);
    	}
    }
    
	@Override
	public MifareCardData clone() throws CloneNotSupportedException {
		// Object.clone copies the array references, so the keys are cloned to stop edits on one
		// object from reaching the other.
		MifareCardData cloneData = (MifareCardData) super.clone();
		if (this.primaryKey!=null) {
			cloneData.primaryKey = this.primaryKey.clone();
		}
		if (this.secondaryKey!=null) {
			cloneData.secondaryKey = this.secondaryKey.clone();
		}
		return cloneData;
	}

	@Override
	public String toString() {
		String primaryKey_ST, secondaryKey_ST;
		if(primaryKey != null) {
			primaryKey_ST = Utils.toHexStringDebug(primaryKey, 0);
		} else {
			primaryKey_ST = "null";
		}
		if(secondaryKey != null) {
			secondaryKey_ST = Utils.toHexStringDebug(secondaryKey, 0);
		} else {
			secondaryKey_ST = "null";
		}
		
		return "MifareCardData{" +
				"primaryKey=" + primaryKey_ST +
				", secondaryKey=" + secondaryKey_ST +
				", startBlockIndex=" + startBlockIndex +
				'}';
	}
}
