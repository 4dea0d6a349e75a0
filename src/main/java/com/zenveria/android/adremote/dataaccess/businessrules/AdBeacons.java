/*
 * Reads and writes beacon rows through the app's content provider, using the application context's
 * content resolver for every call. One shared instance is created on first use, and its
 * synchronized methods run one at a time on that instance. The lookups and updateAdBeaconState are
 * not synchronized. createAdBeaconEncrypt encrypts each text field and then inserts through
 * createAdBeacon, while the fetch and search methods return column values as they are stored. Rows
 * are selected by user and MAC through bound arguments, and by id for deletes and updates.
 */
package com.zenveria.android.adremote.dataaccess.businessrules;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.provider.AdRemoteProvider;
import com.zenveria.android.adremote.dataaccess.tabledefinition.AdBeaconsTable;
import com.zenveria.android.adremote.encryption.Cryptography;

import java.util.ArrayList;
import java.util.List;

public class AdBeacons {

    /**
     * Set on the first getInstance call and kept for the life of the process.
     */
    private static AdBeacons instance = null;


    /**
     * Used by createAdBeaconEncrypt to encrypt each field before the row is inserted.
     */
    private Cryptography crypto = Cryptography.getInstance();

    public static AdBeacons getInstance() {

        // A null instance means getInstance has not been called yet. The private constructor makes
        // this method the only way to get an AdBeacons.
        if (instance == null) {

            instance = new AdBeacons();

        }
        return instance;

    }

    private AdBeacons() {

    }


    /**
     * Inserts one beacon row in state "0" and returns the new row id. It returns -1 when the
     * insert threw or returned no Uri.
     */
    public synchronized long createAdBeacon(String aDeviceName, String aMacAddress, String aDeviceId, String aDeviceUser, String aDeviceType) {

        Uri result = null;

        try {

            //Insercion de los datos del AdBeacon.
            ContentValues adBeaconValues = new ContentValues();

            adBeaconValues.put("adbeacon_device_name", aDeviceName);
            adBeaconValues.put("adbeacon_device_mac", aMacAddress);
            adBeaconValues.put("adbeacon_device_user", aDeviceUser);
            adBeaconValues.put("adbeacon_device_id", aDeviceId);
            // Every new beacon starts in state "0", and the encrypt path keeps it as plain text
            // too, so createAdBeaconFromCursor can parse it with Integer.parseInt.
            adBeaconValues.put("adbeacon_device_state", "0");
            adBeaconValues.put("adbeacon_device_type", aDeviceType);

            // An exception here is caught below and leaves result null, which makes the method
            // return -1.
            result = AdRemoteApplication.getContext().getContentResolver().insert(AdRemoteProvider.CONTENT_URI_ADBEACONS, adBeaconValues);

        } catch (Exception e) {

            e.printStackTrace();

        }

        Log.d("*********Users", String.valueOf(result));

        // The id is read from the Uri the provider returns, which ends in a number:
        // "…/adbeacons/7" gives 7. No Uri gives -1.
        return result != null ? Long.parseLong(result.getLastPathSegment()) : -1;

    }

    /**
     * Encrypts all five fields and passes them to createAdBeacon. If encryption or parsing the id
     * throws, nothing is returned from the insert and the method gives 0, not the -1 that
     * createAdBeacon gives when the insert fails.
     */
    public synchronized long createAdBeaconEncrypt(String aDeviceName, String aMacAddress, String aDeviceId, String aDeviceUser, String aDeviceType) {

        long result = 0;

        Log.d(AdBeacons.class.getSimpleName(), "DeviceName " + aDeviceName + "DeviceMac " + aMacAddress + "DeviceID " + aDeviceId + "DeviceUser " + aDeviceUser);

        try {

            result = createAdBeacon(
                    crypto.encrypt(aDeviceName),
                    crypto.encrypt(aMacAddress),
                    crypto.encrypt(aDeviceId),
                    crypto.encrypt(aDeviceUser),
                    crypto.encrypt(aDeviceType));

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;
    }

    /**
     * Counts every beacon row; it returns 0 when the resolver gives no cursor.
     */
    public synchronized int getAdBeaconsCount() throws SQLException, NullPointerException {

        int result = 0;

        Cursor cursor = null;
        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // getCount is the row total whatever the cursor position, so three rows give 3.
                result = cursor.getCount();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Counts the rows whose user column equals aDeviceUser as stored, so the argument must be in
     * the same form the rows were written in.
     */
    public synchronized int getAdBeaconsCount(String aDeviceUser) throws SQLException, NullPointerException {

        int result = 0;

        Cursor cursor = null;
        String selection = "adbeacon_device_user= ?";
        String[] selectionArgs = new String[]{aDeviceUser};
        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), selection, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                result = cursor.getCount();
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns one AdBeacon per row in the provider's order. The list is empty when there are no
     * rows or no cursor.
     */
    public synchronized List<AdBeacon> fetchAllAdBeacons() throws SQLException, NullPointerException {

        Cursor cursor = null;
        List<AdBeacon> adbeacons = new ArrayList<AdBeacon>();

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), null, null, null);

            // A fresh cursor sits before the first row, so the first moveToNext lands on row one
            // and the loop stops after the last row.
            while (cursor != null && cursor.moveToNext()) {
                adbeacons.add(createAdBeaconFromCursor(cursor));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return adbeacons;

    }

    /**
     * Works like fetchAllAdBeacons but keeps only rows whose user column matches aDeviceUser,
     * passed as a bound argument.
     */
    public synchronized List<AdBeacon> fetchAllAdBeaconsByUser(String aDeviceUser) throws SQLException, NullPointerException {

        String selection = "adbeacon_device_user= ?";
        String[] selectionArgs = new String[]{aDeviceUser};
        Cursor cursor = null;
        List<AdBeacon> adbeacons = new ArrayList<AdBeacon>();

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), selection, selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {
                adbeacons.add(createAdBeaconFromCursor(cursor));

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return adbeacons;

    }

    /**
     * Deletes the row with this id and reports whether any row was removed. Provider errors are
     * printed and give false.
     */
    public synchronized boolean deleteAdBeacon(long aId) throws SQLException, NullPointerException {

        boolean result = false;

        try {

            // The id is written into the where text rather than bound, so id 7 gives _id= "7".
            String where = "_id= \"" + aId + "\"";

            if ((AdRemoteApplication.getContext().getContentResolver().delete(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    where, null)) > 0) {

                result = true;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;
    }

    /**
     * Removes the rows that match both MAC and user. Unlike deleteAdBeacon, it catches no
     * exceptions, so provider errors reach the caller.
     */
    public synchronized boolean deleteAdBeaconByMacUser(String aMacAddress, String aDeviceUser) throws SQLException, NullPointerException {

        String where = "adbeacon_device_mac= ? and adbeacon_device_user= ?";
        String[] whereArgs = new String[]{aMacAddress, aDeviceUser};

        if ((AdRemoteApplication.getContext().getContentResolver().delete(
                AdRemoteProvider.CONTENT_URI_ADBEACONS,
                where, whereArgs)) > 0) {

            return true;

        }

        return false;
    }


    /**
     * A null where clause selects every beacon row; failures are printed and not passed on.
     */
    public synchronized void deleteAllAdBeacons() throws SQLException, NullPointerException {

        try {

            AdRemoteApplication.getContext().getContentResolver().delete(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    null, null);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private AdBeacon createEncryptedAdBeaconFromCursor(Cursor aCursor) {

        long id = aCursor.getLong(aCursor.getColumnIndex("_id"));
        String aDeviceName = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("adbeacon_device_name")));
        String aMacAddress = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("adbeacon_device_mac")));
        String aDeviceId = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("adbeacon_device_id")));
        String aDeviceUser = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("adbeacon_device_user")));
        String aDeviceType = crypto.decrypt(aCursor.getString(aCursor.getColumnIndex("adbeacon_device_type")));

        return new AdBeacon(id, aDeviceName, aMacAddress, aDeviceId, aDeviceUser, aDeviceType);

    }

    /**
     * Reads each column by name from the row under the cursor, so the cursor must be on a row and
     * the projection must include all seven columns. The state text goes through Integer.parseInt,
     * so a non-numeric state throws NumberFormatException.
     */
    private AdBeacon createAdBeaconFromCursor(Cursor aCursor) {

        long id = aCursor.getLong(aCursor.getColumnIndex("_id"));
        String aDeviceName = aCursor.getString(aCursor.getColumnIndex("adbeacon_device_name"));
        String aMacAddress = aCursor.getString(aCursor.getColumnIndex("adbeacon_device_mac"));
        String aDeviceId = aCursor.getString(aCursor.getColumnIndex("adbeacon_device_id"));
        String aDeviceUser = aCursor.getString(aCursor.getColumnIndex("adbeacon_device_user"));
        String aState = aCursor.getString(aCursor.getColumnIndex("adbeacon_device_state"));
        String aDeviceType = aCursor.getString(aCursor.getColumnIndex("adbeacon_device_type"));

        return new AdBeacon(id, aDeviceName, aMacAddress, aDeviceId, aDeviceUser, Integer.parseInt(aState), aDeviceType);

    }

    /**
     * Returns true when at least one row has this MAC for any user. The loop only sets the flag,
     * so two matching rows still give true.
     */
    public boolean isAdBeaconAdded(String MacAddress) {
        String selection = "adbeacon_device_mac= ?";
        String[] selectionArgs = new String[]{MacAddress};
        Cursor cursor = null;
        boolean result = false;

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), selection, selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {

                result = true;

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;

    }


    /**
     * Works like isAdBeaconAdded but needs both the MAC and the user to match.
     */
    public boolean isAdBeaconAddedByUser(String MacAddress, String ADBeaconUser) {
        String selection = "adbeacon_device_mac= ? and adbeacon_device_user= ?";
        String[] selectionArgs = new String[]{MacAddress, ADBeaconUser};
        Cursor cursor = null;
        boolean result = false;

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), selection, selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {

                result = true;

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;

    }

    /**
     * Returns null when no row matches. When several rows match, each one replaces the one before,
     * so the last row in the cursor is returned.
     */
    public AdBeacon searchAdBeacon(String MacAddress, String aDeviceUser) {
        String selection = "adbeacon_device_mac= ? and adbeacon_device_user= ?";
        String[] selectionArgs = new String[]{MacAddress, aDeviceUser};
        Cursor cursor = null;
        AdBeacon adbeacon = null;

        try {

            cursor = AdRemoteApplication.getContext().getContentResolver().query(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    AdBeaconsTable.getColumns(), selection, selectionArgs, null);

            while (cursor != null && cursor.moveToNext()) {


                adbeacon = createAdBeaconFromCursor(cursor);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return adbeacon;

    }

    /**
     * Rewrites the name, MAC, user, device id and state of the row with aAdBeacon's id, and
     * returns true when a row changed. The type column is not among the values, so it keeps its
     * stored value.
     */
    public synchronized boolean updateAdBeacon(AdBeacon aAdBeacon) {

        boolean result = false;

        // Uses the same id-in-text where form as deleteAdBeacon, so id 4 gives _id = "4".
        String where = "_id = \"" + aAdBeacon.getId() + "\"";

        try {

            ContentValues adbeaconValues = new ContentValues();

            adbeaconValues.put("adbeacon_device_name", aAdBeacon.getDeviceName());
            adbeaconValues.put("adbeacon_device_mac", aAdBeacon.getMacAddress());
            adbeaconValues.put("adbeacon_device_user", aAdBeacon.getDeviceUser());
            adbeaconValues.put("adbeacon_device_id", aAdBeacon.getDeviceId());
            adbeaconValues.put("adbeacon_device_state", aAdBeacon.getState());

            if (AdRemoteApplication.getContext().getContentResolver().update(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    adbeaconValues, where, null) > 0) {

                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes the given state, along with the beacon's name, MAC, user and device id, to the row
     * with its id. Unlike updateAdBeacon it is not synchronized, returns nothing, and does not
     * change the state held in the AdBeacon object.
     */
    public void updateAdBeaconState(AdBeacon aAdBeacon, int state) {

        String where = "_id = \"" + aAdBeacon.getId() + "\"";

        try {

            ContentValues adbeaconValues = new ContentValues();

            adbeaconValues.put("adbeacon_device_name", aAdBeacon.getDeviceName());
            adbeaconValues.put("adbeacon_device_mac", aAdBeacon.getMacAddress());
            adbeaconValues.put("adbeacon_device_user", aAdBeacon.getDeviceUser());
            adbeaconValues.put("adbeacon_device_id", aAdBeacon.getDeviceId());
            adbeaconValues.put("adbeacon_device_state", state);

            AdRemoteApplication.getContext().getContentResolver().update(
                    AdRemoteProvider.CONTENT_URI_ADBEACONS,
                    adbeaconValues, where, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
