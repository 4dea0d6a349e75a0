/*
 * Refreshes the display names of the beacons stored for the current user. doInBackground first
 * saves each scanned beacon that matches a stored one with state 1. It then deletes stored rows
 * that share a MAC address and device user with another row. Next it sends the device ids of the
 * remaining rows to getDeviceData and copies each returned name onto the matching beacon. On a 401
 * with the expired-token text, it refreshes the token, rewrites the stored user and repeats the
 * request once. The status code and error text are kept in fields that onPostExecute reads to pick
 * the success or failure callback.
 */
package com.zenveria.android.adremote.view.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.businessrules.AdBeacons;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.User;
import com.zenveria.android.sdk.util.ResultResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetDevicesNameAsyncTask extends AsyncTask<Object, Object, ArrayList<AdBeacon>> {


    /*************************************
     * Public Interface
     *************************************/

    public interface OnDevicesName {

        /**
         * Called from onPreExecute on the UI thread, before any background work starts.
         */
        public void onStartScan();

        /**
         * Receives every stored beacon, named where the server returned a match; it is only called
         * when the status code was 200.
         */
        public void onDevicesNameSuccess(ArrayList<AdBeacon> adBeaconList);

        /**
         * code is the last status read, or 0 when no response was read; message is the server or
         * token error, or the generic unknown-error text for codes 0 and 503.
         */
        public void onDevicesNameFails(int code, String message);


    }

    /*************************************
     * Private Attributes
     *************************************/
    private Users mUsers;
    private AdBeacons mAdBeacons;
    private OnDevicesName mOnDevicesName;
    /**
     * Both this field and mResponseCode are written in doInBackground and read in onPostExecute;
     * mResponseCode stays 0 when the background work ends before a response is read.
     */
    private String mResponseError = "";
    private int mResponseCode;
    /**
     * The constructor replaces this empty list with the caller's list; a null or empty list skips
     * the state update step.
     */
    private List<AdBeacon> adBeaconList = new ArrayList<>();


    /*************************************
     * Constructor
     *************************************/
    public GetDevicesNameAsyncTask(OnDevicesName onDevicesName, List<AdBeacon> adBeaconList) {
        mOnDevicesName = onDevicesName;
        mAdBeacons = AdBeacons.getInstance();
        mUsers = Users.getInstance();
        this.adBeaconList = adBeaconList;
    }

    /*************************************
     * Overrides
     *************************************/
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mOnDevicesName.onStartScan();
    }

    /*************************************
     * Overrides
     *************************************/
    @Override
    protected ArrayList<AdBeacon> doInBackground(Object... objects) {
        try {
            ArrayList<AdBeacon> devicesList = new ArrayList();
            ArrayList<String> deviceIDList = new ArrayList();

            User user = mUsers.getUser();

            // Each scanned beacon is looked up among the stored ones by MAC address and the
            // current user's name; a match is set to state 1 and saved, and unmatched scans are
            // ignored.
            if (adBeaconList != null && adBeaconList.size() > 0) {
                for (AdBeacon scanAdBeacon : adBeaconList) {
                    Log.d(getClass().getSimpleName(), "AdBeacon scanned " + scanAdBeacon.getDeviceName() + " " + scanAdBeacon.getMacAddress());
                    AdBeacon searchBeacon = AdBeacons.getInstance().searchAdBeacon(scanAdBeacon.getMacAddress(), user.getUserName());
                    if (searchBeacon != null) {
                        Log.d(getClass().getSimpleName(), "AdBeacon searched " + scanAdBeacon.getDeviceName() + " " + scanAdBeacon.getMacAddress() + " id" + scanAdBeacon.getDeviceId());
                        searchBeacon.setState(1);

                        boolean result = AdBeacons.getInstance().updateAdBeacon(searchBeacon);
                        Log.d(getClass().getSimpleName(), "AdBeacon update " + result);
                    }
                }
            }

            // The same rows are fetched twice, so the outer loop walks one list while matched
            // entries are removed from the other.
            List<AdBeacon> tempAdBeaconList = mAdBeacons.fetchAllAdBeaconsByUser(Users.getInstance().USER_TEMP);
            List<AdBeacon> adBeaconDeleteList = mAdBeacons.fetchAllAdBeaconsByUser(Users.getInstance().USER_TEMP);
            for (AdBeacon searchBeacon : adBeaconDeleteList) {
                int countSameData = 0;
                int indexSameData = -1;

                // The count includes the row itself, so a count above 1 means a duplicate;
                // indexSameData ends on the last match.
                for (int i = 0; i < tempAdBeaconList.size(); i++) {
                    if (tempAdBeaconList.get(i).getMacAddress().equals(searchBeacon.getMacAddress()) &&
                            tempAdBeaconList.get(i).getDeviceUser().equals(searchBeacon.getDeviceUser())) {
                        countSameData++;
                        indexSameData = i;
                    }
                }

                // Example: with rows A, B and C sharing one key, A counts 3 and is deleted, and
                // C's entry is removed from the temporary list. B then counts 2 and is deleted. C
                // counts 1 and is kept, so one row survives.
                if (countSameData > 1) {
                    boolean result = mAdBeacons.deleteAdBeacon(searchBeacon.getId());
                    if (result)
                        tempAdBeaconList.remove(indexSameData);
                }
            }

            // Fetched again after the deletions, so only the surviving rows are sent and returned.
            List<AdBeacon> getAdBeaconListAfterCompare = mAdBeacons.fetchAllAdBeaconsByUser(Users.getInstance().USER_TEMP);
            for (AdBeacon adBeacon : getAdBeaconListAfterCompare) {
                Log.d(getClass().getSimpleName(), "AdBeacon deviceId " + adBeacon.getDeviceId() + " " + adBeacon.getDeviceName() + " " + adBeacon.getMacAddress());
                // The device ids the beacons were registered under are sent.
                deviceIDList.add(adBeacon.getDeviceId());
                devicesList.add(adBeacon);
            }
            Log.d(getClass().getSimpleName(), "array deviceID " + deviceIDList.toString());
            Log.d(getClass().getSimpleName(), "array devicesList" + devicesList.toString());

            ResultResponse resultResponse = null;

            try {
                // Uses the stored user's token; any exception in this block, including one from a
                // null response, is printed and leaves resultResponse as last assigned.
                resultResponse = AdRemoteApplication.getZenveRiaApiManager().getDeviceData(deviceIDList.toArray(new String[deviceIDList.size()]), user.getAccessToken());


                if (!resultResponse.isSuccess()) {

                    Log.d(getClass().getSimpleName(), "enter ");
                    //The access token has expired
                    if (resultResponse.getCodeStatus() == 401 && resultResponse.getTokenError().trim().equals(AdRemoteApplication.getStringFromId(R.string.token_error_expired))) {
                        //Refresh the token and get the data again
                        resultResponse = AdRemoteApplication.getZenveRiaApiManager().refreshUserAccessToken(user.getAccessToken());

                        // If the refresh fails, resultResponse now holds the refresh response, so
                        // its status and error are what onPostExecute reports.
                        if (resultResponse != null && resultResponse.isSuccess()) {
                            final String accessToken = resultResponse.getResponseResult().get("access_token").toString();
                            final String expiresIn = resultResponse.getResponseResult().get("expires_in").toString();
                            final String tokenType = resultResponse.getResponseResult().get("token_type").toString();

                            mUsers.deleteAllUsers();
                            // The stored user is replaced the same way as at login; the single
                            // retry uses the new token directly.
                            mUsers.createUserEncrypt(user.getUserName(), user.getPassword(), "", accessToken, expiresIn, tokenType);

                            resultResponse = AdRemoteApplication.getZenveRiaApiManager().getDeviceData(deviceIDList.toArray(new String[deviceIDList.size()]), accessToken);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (resultResponse != null && resultResponse.isSuccess()) {
                    // Each result is matched on deviceId, and every local beacon with that id gets
                    // the name. A missing key throws, and the catch below keeps the names set so
                    // far.
                    ArrayList<HashMap> responseResults = (ArrayList<HashMap>) resultResponse.getResponseResult().get("results");
                    for (HashMap responseResult : responseResults) {
                        final String id = responseResult.get("id").toString();
                        final String deviceId = responseResult.get("deviceId").toString();
                        final String name = responseResult.get("name").toString();
                        Log.d(getClass().getSimpleName(), "deviceID " + id);
                        Log.d(getClass().getSimpleName(), "deviceID name " + name);
                        Log.d(getClass().getSimpleName(), "deviceID deviceID " + deviceId);

                        for (AdBeacon adBeacon : devicesList) {
                            if (adBeacon.getDeviceId().equals(deviceId)) {
                                adBeacon.setNameDevice(name);
                            }
                        }


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A null response throws here; the catch below returns null and onPostExecute reports
            // the failure.
            mResponseCode = resultResponse.getCodeStatus();
            // The general error is used only when it is non-null and the token error is empty;
            // otherwise the token error is kept.
            if (resultResponse.getErr() != null && resultResponse.getTokenError().isEmpty())
                mResponseError = resultResponse.getErr();
            else
                mResponseError = resultResponse.getTokenError();

            return devicesList;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    protected void onPostExecute(ArrayList<AdBeacon> devicesList) {
        super.onPostExecute(devicesList);

        try {
            // Success needs both a list and status 200; any other status goes to
            // onDevicesNameFails.
            if (devicesList != null && mResponseCode == 200) {
                mOnDevicesName.onDevicesNameSuccess(devicesList);
            } else {
                // Codes 0 and 503 report the generic unknown-error text instead of mResponseError.
                if (mResponseCode != 0 && mResponseCode != 503) {
                    mOnDevicesName.onDevicesNameFails(mResponseCode, mResponseError);
                } else {
                    mOnDevicesName.onDevicesNameFails(mResponseCode, AdRemoteApplication.getUnknownError());
                }

            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Reached when a listener call throws a NullPointerException; failure is then reported
            // with code 0.
            mOnDevicesName.onDevicesNameFails(0, AdRemoteApplication.getUnknownError());
        }
    }


}
