/*
 * Holds the string constants for talking to an AdBeacon over Bluetooth LE: the UUID of its GATT
 * service, one characteristic UUID per exchange with the device, two marker strings, and the JSON
 * keys of the device id payload.
 */
package com.zenveria.android.adremote.common.bluetooth.adbeacon;

public class AdBeaconConstant {
	
	public static final String ADBEACON_SERVICE_UUID="b1a67521-52eb-4d36-e13e-357d7c225465";
	
	/**
	 * Each exchange with the device goes through the characteristic named here, so changing one of
	 * these values changes which characteristic the app reads, writes or subscribes to.
	 */
	public static final String ADBEACON_NOTIFICATION_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a628";
	public static final String ADBEACON_USER_TOKEN_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a629";
	public static final String ADBEACON_RESPONSE_TOKEN_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62";
	public static final String ADBEACON_GET_DEVICE_ID_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62f";
	public static final String ADBEACON_LIST_WIFI_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62a";
	public static final String ADBEACON_LIST_DETAILS_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62b";
	public static final String ADBEACON_SETUP_WIFI_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62c";
	public static final String ADBEACON_SETUP_NAME_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62d";
	public static final String ADBEACON_SETUP_DESCRIPTION_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a62e";
	public static final String ADBEACON_DEVICE_STATUS_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a630";
	public static final String ADBEACON_SEND_DEVICE_TOKEN_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a631";
	public static final String ADBEACON_LAST_UPLOAD_PHOTO_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a632";
	public static final String ADBEACON_RESPONSE_ORIENTATION_PHOTO_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a635";
	public static final String ADBEACON_RESPONSE_LOCATION_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a634";
	public static final String ADBEACON_RESPONSE_APN_CHARACTERISTIC_UUID="9e739ec2-b3a2-4af0-c4dc-14f059a8a637";
	
	public static final String ADBEACON_MESSAGE_START="&start&";
	public static final String ADBEACON_MESSAGE_END="&end&";
	/**
	 * These are the JSON keys read from the device id payload. AdBeaconDeviceConnectionHandler
	 * takes the id from deviceId and compares environment with Config.DEFAULT_ENVIRONMENT before
	 * registering the device.
	 */
	public static final String ADBEACON_DEVICE_ID = "deviceId";
	public static final String ADBEACON_ENVIRONMENT = "environment";

}
