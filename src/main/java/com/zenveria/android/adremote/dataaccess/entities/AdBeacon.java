/*
 * Holds one device's identity, Bluetooth handle, online state, Wi-Fi settings and image-upload
 * details, and carries them between Android components as a Parcelable. Different constructors
 * fill different subsets of fields. Those taking an id derive the icon from state. The
 * BluetoothDevice one gives nearly every field an empty default. writeToParcel and the Parcel
 * constructor must keep the same field order, and the nested WifiNetwork is parceled through its
 * own writeToParcel and CREATOR.
 */
package com.zenveria.android.adremote.dataaccess.entities;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenveria.android.adremote.R;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

public class AdBeacon implements Parcelable {

    /**
     * Row id passed in as idCursor by the id constructors; the BluetoothDevice constructor sets it
     * to 0.
     */
    private long id;
    private String nameDevice;
    private String macAddress;
    private String deviceId;
    private String deviceUser;
    /**
     * Drawable resource id; it may be null, which is why it is parceled behind a presence byte.
     */
    private Integer imageId;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has a null modem.
     */
    private JSONObject modem;
    private BluetoothDevice device;
    private String note;
    /**
     * Kept as text; isAdBeaconDevice only checks it is non-null, so the empty string set by the
     * BluetoothDevice constructor already counts.
     */
    private String dateConnected;
    private WifiNetwork wifiNetwork;
    private boolean isPaired;

    private String environment;
    private boolean mHasImageToShow;
    private String orientationPhoto;
    private Date mLastImageUploadDate;
    private String mURL;

    public static final String CARRIER = "carrier";
    public static final String NAME = "name";

    //0:offline, 1:online
    private int state;
    private String type;

    // Orders devices by name, ignoring case
    public static Comparator<AdBeacon> nameComparator = new Comparator<AdBeacon>() {
        @Override
        public int compare(AdBeacon device1, AdBeacon device2) {
            // A null device name throws NullPointerException; upper-casing both sides makes
            // "beacon" and "Beacon" compare as 0.
            String nDeviceName1 = device1.getDeviceName().toUpperCase();
            String nDeviceName2 = device2.getDeviceName().toUpperCase();

            //ascending order
            return nDeviceName1.compareTo(nDeviceName2);
        }
    };

    public AdBeacon() {
    }

    /**
     * Sets no defaults: state stays 0, imageId stays null, and note, dateConnected and wifiNetwork
     * start null.
     */
    public AdBeacon(long idCursor, String nameDevice, String macAddress, String deviceId, String deviceUser, String type) {
        this.id = idCursor;
        this.nameDevice = nameDevice;
        this.macAddress = macAddress;
        this.deviceId = deviceId;
        this.deviceUser = deviceUser;
        this.type = type;

    }

    public AdBeacon(long idCursor, String nameDevice, String macAddress, String deviceId, String deviceUser, int state, String type) {
        this.id = idCursor;
        this.nameDevice = nameDevice;
        this.macAddress = macAddress;
        this.deviceId = deviceId;
        this.deviceUser = deviceUser;
        this.state = state;
        // Must run after state is assigned, because getImage reads this.state: state 1 gives the
        // enabled icon, 0 the disabled one.
        this.imageId = getImage();
        this.type = type;
    }

    public AdBeacon(String nameDevice, String macAddress, Integer imageId, BluetoothDevice device, String type) {
        this.nameDevice = nameDevice;
        this.macAddress = macAddress;
        this.imageId = imageId;
        this.device = device;

        // Fields get empty values instead of null, so getters on a freshly found device return ""
        // or a blank WifiNetwork, with id 0 and state 0 (offline).
        this.orientationPhoto = "";
        this.mURL = "";
        // The upload date starts at construction time, so it parcels as a real timestamp rather
        // than the -1 null marker.
        this.mLastImageUploadDate = new Date();
        this.mHasImageToShow = false;
        this.environment = "";
        this.state = 0;
        this.isPaired = false;
        // A blank WifiNetwork has an empty name and IP, so isWiFiNetworkCorrect returns false
        // until both are set.
        this.wifiNetwork = new WifiNetwork();
        this.dateConnected = "";
        this.note = "";
        this.deviceUser = "";
        this.deviceId = "";
        this.id = 0;
        this.type = type;
    }

    // The given image id is ignored; the icon follows the state
    public AdBeacon(String nameDevice, String macAddress, Integer imageId) {
        this.nameDevice = nameDevice;
        this.macAddress = macAddress;
        // state is still 0 at this point, so this always resolves to the disabled icon.
        this.imageId = getImage();
    }

    /**
     * Any state other than 1, including values outside 0 and 1, maps to the disabled icon.
     */
    private int getImage() {
        if (this.state == 1) {
            return R.drawable.ic_bluetooth_enabled;
        } else {
            return R.drawable.ic_bluetooth_disabled;
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return nameDevice;
    }

    public void setNameDevice(String nameDevice) {
        this.nameDevice = nameDevice;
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

    public JSONObject getModem() {
        return modem;
    }

    public void setModem(JSONObject modem) {
        this.modem = modem;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public WifiNetwork getWifiNetwork() {
        return wifiNetwork;
    }

    public void setWifiNetwork(WifiNetwork wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
    }

    public String getNote() {
        // Writes "" back into the field when it is null, so later reads and the parcel also see
        // the empty string.
        this.note = this.note == null ? "" : this.note;
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDateConnected() {
        return dateConnected;
    }

    public void setDateConnected(String dateConnected) {
        this.dateConnected = dateConnected;
    }

    public boolean isPaired() {
        return isPaired;
    }

    public void setPaired(boolean paired) {
        isPaired = paired;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public boolean isWiFiNetworkCorrect() {
        boolean isCorrect = false;
        // The name only has to be non-empty, while the IP is trimmed first: a name of " " passes,
        // but an IP of " " fails.
        if (getWifiNetwork() != null && getWifiNetwork().getNetworkName() != null && !getWifiNetwork().getNetworkName().isEmpty()
                && getWifiNetwork().getIp_address() != null && !getWifiNetwork().getIp_address().trim().isEmpty()) {
            isCorrect = true;
        }
        return isCorrect;
    }

    public boolean isAdBeaconDevice() {
        boolean ret = false;
        // The id constructors leave dateConnected null, so devices built that way give false until
        // setDateConnected is called.
        if (getDeviceName() != null && getDateConnected() != null) {
            ret = true;
        }

        return ret;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public boolean hasImageToShow() {
        return mHasImageToShow;
    }

    public void setHasImageToShow(boolean hasImageToShow) {
        this.mHasImageToShow = hasImageToShow;
    }

    public Date getLastImageUploadDate() {
        return mLastImageUploadDate;
    }

    public void setLastImageUploadDate(Date date) {
        this.mLastImageUploadDate = date;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String URL) {
        this.mURL = URL;
    }

    public String getOrientationPhoto() {
        return orientationPhoto;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrientationPhoto(String orientationPhoto) {
        this.orientationPhoto = orientationPhoto;
    }

    @Override
    public String toString() {
        // Leaves out environment, the image-upload fields, URL, orientation, type and modem.
        return "AdBeacon{" +
                "id=" + id +
                ", nameDevice='" + nameDevice + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceUser='" + deviceUser + '\'' +
                ", imageId=" + imageId +
                ", device=" + device +
                ", note='" + note + '\'' +
                ", dateConnected='" + dateConnected + '\'' +
                ", wifiNetwork=" + wifiNetwork +
                ", isPaired=" + isPaired +
                ", state=" + state +
                '}';
    }

    /**
     * Android looks up this static field by name to rebuild AdBeacon objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<AdBeacon> CREATOR = new Parcelable.Creator<AdBeacon>() {

        public AdBeacon createFromParcel(Parcel in) {
            return new AdBeacon(in);
        }

        public AdBeacon[] newArray(int size) {
            return new AdBeacon[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch misreads every
     * field after it.
     */
    protected AdBeacon(Parcel in) {
        id = in.readLong();
        nameDevice = in.readString();
        macAddress = in.readString();
        deviceId = in.readString();
        deviceUser = in.readString();
        // A 0 presence byte means imageId was null and no int follows.
        imageId = in.readByte() == 0 ? null : in.readInt();
        // readValue needs a class loader to resolve the Parcelable class name that writeValue
        // stored.
        device = (BluetoothDevice) in.readValue(BluetoothDevice.class.getClassLoader());
        note = in.readString();
        dateConnected = in.readString();
        wifiNetwork = (WifiNetwork) in.readValue(WifiNetwork.class.getClassLoader());
        isPaired = in.readByte() != 0;
        state = in.readInt();
        environment = in.readString();
        mHasImageToShow = in.readByte() != 0;
        long dateTime = in.readLong();
        mLastImageUploadDate = dateTime!= -1?new Date(dateTime) : null;
        mURL = in.readString();
        orientationPhoto = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Make sure that the parcel properties have the same order than the parcel properties constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(nameDevice);
        dest.writeString(macAddress);
        dest.writeString(deviceId);
        dest.writeString(deviceUser);
        // A presence byte comes first because writeInt cannot carry null; the reader checks it
        // before reading the int.
        if (imageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(imageId);
        }
        dest.writeValue(device);
        dest.writeString(note);
        dest.writeString(dateConnected);
        // The nested WifiNetwork is written through its own writeToParcel, so its own read and
        // write order must match as well.
        dest.writeValue(wifiNetwork);
        dest.writeByte((byte) (isPaired ? 1 : 0));
        dest.writeInt(state);
        dest.writeString(environment);
        dest.writeByte((byte) (mHasImageToShow?1:0));
        // A null date is written as -1 so the reader can restore null; a date exactly -1 ms from
        // the epoch would also read back as null.
        dest.writeLong(mLastImageUploadDate != null ? mLastImageUploadDate.getTime() : -1);
        dest.writeString(mURL);
        dest.writeString(orientationPhoto);
        dest.writeString(type);
    }
}
