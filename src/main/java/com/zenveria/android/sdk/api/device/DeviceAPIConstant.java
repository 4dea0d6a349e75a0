/*
 * Holds the endpoint paths for the device calls, which callers append to a server address before
 * passing them to DevicesAuthenticator.
 */
package com.zenveria.android.sdk.api.device;

public class DeviceAPIConstant {

    public static final String REGISTER_DEVICE = "/v1/device/register";
    public static final String DEVICE_DETAIL_LIST = "/v1/device/name";
    public static final String DEVICE_CARRIERS = "/v1/mobile/carriers";
    public static final String DEVICE_ORIENTATION = "/v1/device/create/orientation";

}
