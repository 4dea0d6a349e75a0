/*
 * Holds one Wi-Fi network's scan details, credentials, proxy and IP settings, and travels as a
 * Parcelable, including nested inside AdBeacon's parcel. The no-argument constructor sets every
 * string to "" and the image id to -1. The scan constructors set only a few fields and leave the
 * rest null. Security comes from comparing the flags text with a string resource, and iconWifi
 * turns the result into a drawable. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.zenveria.android.adremote.dataaccess.entities;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;

import java.util.Comparator;

public class WifiNetwork implements Parcelable {
    private String networkName;
    private String macAddress;
    private Integer imageId;
    /**
     * Written with writeValue, which relies on ScanResult being Parcelable; the null set by the
     * default constructor is also accepted.
     */
    private ScanResult scanResult;
    private String password;
    // proxy settings
    private String proxy;
    private String proxyHostName;
    private String proxyPort;
    private String proxyByPass;
    // ip settings
    private String ipSetting;
    private String ipAddress;
    private String gateway;
    private String dns1;
    private String networkPrefixLength;
    private String dns2;

    private String signalLevel;
    private String security;
    private String flags;
    /**
     * A separate field from ipAddress; this is the one AdBeacon.isWiFiNetworkCorrect checks.
     */
    private String ip_address;

    /**
     * The initializer runs for every constructor, so username is "" unless set; after unparceling
     * it takes the parceled value instead.
     */
    private String username = "";
    /**
     * True for secured networks; only the flags constructor derives it, and the others leave it
     * false.
     */
    private boolean stateSecurity;

    // Orders networks by name, ignoring case
    public static Comparator<WifiNetwork> nameComparator = new Comparator<WifiNetwork>() {
        @Override
        public int compare(WifiNetwork wifiNetwork1, WifiNetwork wifiNetwork2) {
            // A null name throws NullPointerException; names that differ only in case compare as
            // 0.
            String nameWifiNetwork1 = wifiNetwork1.getNetworkName().toUpperCase();
            String nameWifiNetwork2 = wifiNetwork2.getNetworkName().toUpperCase();

            //ascending order
            return nameWifiNetwork1.compareTo(nameWifiNetwork2);
        }
    };

    public WifiNetwork() {
        this.networkName = "";
        this.macAddress = "";
        // -1 means no image; unlike null, it is parceled with a presence byte of 1 followed by the
        // int.
        this.imageId = -1;
        this.scanResult = null;
        this.password = "";
        this.proxy = "";
        this.proxyHostName = "";
        this.proxyPort = "";
        this.proxyByPass = "";
        this.ipSetting = "";
        this.ipAddress = "";
        this.gateway = "";
        this.dns1 = "";
        this.networkPrefixLength = "";
        this.dns2 = "";
        this.signalLevel = "";
        this.security = "";
        this.ip_address = "";
        this.flags = "";
        this.stateSecurity = false;
    }

    /**
     * Sets four fields only; every other string stays null (username excepted), and stateSecurity
     * stays false, so iconWifi gives the open icon.
     */
    public WifiNetwork(String networkName, String macAddress, Integer imageId, ScanResult scanResult) {
        this.networkName = networkName;
        this.macAddress = macAddress;
        this.imageId = imageId;
        this.scanResult = scanResult;
    }

    public WifiNetwork(String networkName, String macAddress, String signalLevel, String flags) {
        this.networkName = networkName;
        this.macAddress = macAddress;
        this.signalLevel = signalLevel;
        this.flags = flags;
        // security mirrors the raw flags text.
        this.security = flags;
        // flags must be non-null, because it is logged here and trimmed on the next line.
        Log.d("WiFINet",flags);
        // Needs the application context to be available. Flags equal to the resource string after
        // trimming mean an open network; anything else, including an empty string, counts as
        // secured.
        if(flags.trim().equals(AdRemoteApplication.getContext().getString(R.string.flag_open_wifi))){
            this.stateSecurity = false;
        }else {
            this.stateSecurity = true;
        }
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getProxyHostName() {
        return proxyHostName;
    }

    public void setProxyHostName(String proxyHostName) {
        this.proxyHostName = proxyHostName;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public String getProxyByPass() {
        return proxyByPass;
    }

    public void setProxyByPass(String proxyByPass) {
        this.proxyByPass = proxyByPass;
    }

    public String getIpSetting() {
        return ipSetting;
    }

    public void setIpSetting(String ipSetting) {
        this.ipSetting = ipSetting;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getNetworkPrefixLength() {
        return networkPrefixLength;
    }

    public void setNetworkPrefixLength(String networkPrefixLength) {
        this.networkPrefixLength = networkPrefixLength;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public String getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(String signalLevel) {
        this.signalLevel = signalLevel;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public boolean isStateSecurity() {
        return stateSecurity;
    }

    public void setStateSecurity(boolean stateSecurity) {
        this.stateSecurity = stateSecurity;
    }

    public String getIp_address() {
        return ip_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    /**
     * Chooses the drawable from stateSecurity alone: secured gives the secure icon, and anything
     * else gives the open icon.
     */
    public int iconWifi(){
        int icon;
        Log.d("isOpenWifi"," start ");
        if (isStateSecurity()) {
            Log.d("iconWifi","secure wifi icon");
            icon = R.drawable.ic_secure_network;
        }else{
            Log.d("iconWifi","open wifi icon");
            icon = R.drawable.ic_open_network;
        }

        return icon;
    }

    @Override
    public String toString() {
        return "WifiNetwork{" +
                "networkName='" + networkName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", imageId=" + imageId +
                ", scanResult=" + scanResult +
                ", password='" + password + '\'' +
                ", Proxy='" + proxy + '\'' +
                ", proxyHostName='" + proxyHostName + '\'' +
                ", proxyPort='" + proxyPort + '\'' +
                ", proxyByPass='" + proxyByPass + '\'' +
                ", ipSetting='" + ipSetting + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", gateway='" + gateway + '\'' +
                ", networkPrefixLenght='" + networkPrefixLength + '\'' +
                ", dns1='" + dns1 + '\'' +
                ", dns2='" + dns2 + '\'' +
                ", signalLevel='" + signalLevel + '\'' +
                ", security='" + security + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", flags='" + flags + '\'' +
                ", stateSecurity=" + stateSecurity +
                '}';
    }

    /**
     * Android looks up this static field by name to rebuild WifiNetwork objects and arrays from a
     * Parcel.
     */
    public static final Creator<WifiNetwork> CREATOR = new Creator<WifiNetwork>() {
        public WifiNetwork createFromParcel(Parcel in) {
            return new WifiNetwork(in);
        }

        public WifiNetwork[] newArray(int size) {
            return new WifiNetwork[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes, with username last; any reordering misreads
     * every field after it.
     */
    protected WifiNetwork(Parcel in) {
        networkName = in.readString();
        macAddress = in.readString();
        // A 0 presence byte means imageId was null and no int follows.
        imageId = in.readByte() == 0 ? null : in.readInt();
        scanResult = (ScanResult) in.readValue(ScanResult.class.getClassLoader());
        password = in.readString();
        proxy = in.readString();
        proxyHostName = in.readString();
        proxyPort = in.readString();
        proxyByPass = in.readString();
        ipSetting = in.readString();
        ipAddress = in.readString();
        gateway = in.readString();
        networkPrefixLength = in.readString();
        dns1 = in.readString();
        dns2 = in.readString();
        signalLevel = in.readString();
        security = in.readString();
        ip_address = in.readString();
        flags = in.readString();
        stateSecurity = in.readByte() != 0;
        username = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkName);
        dest.writeString(macAddress);
        if (imageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(imageId);
        }
        dest.writeValue(scanResult);
        dest.writeString(password);
        dest.writeString(proxy);
        dest.writeString(proxyHostName);
        dest.writeString(proxyPort);
        dest.writeString(proxyByPass);
        dest.writeString(ipSetting);
        dest.writeString(ipAddress);
        dest.writeString(gateway);
        dest.writeString(networkPrefixLength);
        dest.writeString(dns1);
        dest.writeString(dns2);
        dest.writeString(signalLevel);
        dest.writeString(security);
        dest.writeString(ip_address);
        // The parameter named flags shadows the field, so this. is needed to write the security
        // flags string rather than the parcel flags int.
        dest.writeString(this.flags);
        // stateSecurity is written as its own byte rather than recomputed from flags, so reading
        // it back needs no context or string resource.
        dest.writeByte((byte) (stateSecurity ? 1 : 0));
        dest.writeString(username);
    }

    public void setUsername(String username){
        this.username = username;
    }

    public String getUsername(){
        return username;
    }
}
