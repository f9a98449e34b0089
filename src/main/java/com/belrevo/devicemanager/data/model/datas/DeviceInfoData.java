/*
 * Carries a device's identity and state: board, firmware and kernel versions, model name and
 * number, serial number, two transmit power values, a password flag, a default-state flag and an
 * app version, all under Gson names, with a copying clone and a debug string.
 */
package com.belrevo.devicemanager.data.model.datas;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class DeviceInfoData implements Cloneable, Serializable {
	private static final long serialVersionUID = 3337340847250573774L;
	public static final String TAG = DeviceInfoData.class.getSimpleName();

	@SerializedName("boardVer")
	public String boardVer = "";
	@SerializedName("serialNumber")
	public int serialNumber;

	@SerializedName("firmwareRev")
	public String firmwareRev = "";
	@SerializedName("kernelVer")
	public String kernelVer = "";
	@SerializedName("modelName")
	public String modelName = "";

	@SerializedName("modelNumber")
	public int modelNumber;

	@SerializedName("isPwSet")
	public boolean isPwSet;

	@SerializedName("txPowerFar")
	public int txPowerFar;

	@SerializedName("txPowerNear")
	public int txPowerNear;

	/**
	 * Starts true, unlike isPwSet, which defaults to false.
	 */
	@SerializedName("isDefaultState")
	public boolean isDefaultState = true;
	
	
	@SerializedName("appVer")
	public int appVer;
	
	/**
	 * super.clone is enough here because the fields are primitives and Strings, and Strings cannot
	 * be changed.
	 */
	@Override
	public DeviceInfoData clone() throws CloneNotSupportedException {
		return (DeviceInfoData) super.clone();
	}
	
	/**
	 * String fields appear inside single quotes; numbers and flags print bare.
	 */
	@Override
	public String toString() {
		return TAG + "{" + "boardVer='" + boardVer + '\'' + ", serialNumber=" + serialNumber + ", firmwareRev='" + firmwareRev + '\'' + ", kernelVer='" + kernelVer + '\'' + ", modelName='"
				+ modelName + '\'' + ", modelNumber=" + modelNumber + ", isPwSet=" + isPwSet + ", txPowerFar=" + txPowerFar + ", txPowerNear=" + txPowerNear + ", isDefaultState=" + isDefaultState
				+ ", appVer="+appVer + '}';
	}
}
