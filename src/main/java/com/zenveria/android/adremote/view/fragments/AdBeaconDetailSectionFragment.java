/*
 * Shows one beacon device's details as a list of rows and turns row taps into calls on the hosting
 * activity. The host must implement OnAdBeaconSectionClick; onAttach enforces this, and every
 * click handler goes through that callback. updateView stores the device and redraws every row
 * from it, onResume redraws from the stored device, and configurationVisibilityView and
 * drawAdBeaconDescription decide which rows show. The orientation row turns the photo preview in
 * 90 degree steps, updates its label and reports the new angle to the host.
 */
package com.zenveria.android.adremote.view.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.dataaccess.entities.WifiNetwork;

import org.json.JSONException;

public class AdBeaconDetailSectionFragment extends Fragment  {

    public static final String TAG = "AdBeaconDetailSectionFragment";

    /**
     * Host activity cast to the callback type in onAttach; each click handler calls it, so taps
     * before attach are not expected.
     */
    private OnAdBeaconSectionClick mCallback;

    private long mLastClickTime = 0;

    /* Binding View */

    @BindView(R.id.adbeacon_url_separator)
    View adbeaconUrlSeparator;
    @BindView(R.id.adbeacon_orientation_photo)
    TextView adbeaconOrientationPhoto;
    @BindView(R.id.adbeacon_orientation_photo_label)
    TextView adbeaconOrientationPhotoLabel;
    @BindView(R.id.adbeacon_orientation_photo_image)
    ImageView adbeaconOrientationPhotoImage;
    @BindView(R.id.layout_adbeacon_orientation_photo)
    RelativeLayout layoutAdbeaconOrientationPhoto;

    @BindView(R.id.adbeacon_orientation_photo_separator)
    View adbeaconOrientationPhotoSeparator;
    @BindView(R.id.adbeacon_name)
    TextView mAdBeaconName;
    @BindView(R.id.adbeacon_network)
    TextView mAdBeaconNetwork;
    @BindView(R.id.adbeacon_apn)
    TextView mAdBeaconApn;
    @BindView(R.id.apn_image)
    ImageView mAdBeaconApnIcon;
    @BindView(R.id.layout_adbeacon_apn)
    RelativeLayout layoutApn;
    @BindView(R.id.adbeacon_apn_separator)
    View viewApnSeparator;
    @BindView(R.id.network_image)
    ImageView mAdBeaconNetworkIcon;
    @BindView(R.id.id_label)
    TextView mAdBeaconId;
    @BindView(R.id.connection_date_label)
    TextView mAdBeaconConnectedSince;
    @BindView(R.id.layout_adbeacon_description)
    LinearLayout mDescriptionLayout;
    @BindView(R.id.textViewLabelWifiDetailSecond)
    TextView mAdBeaconDescriptionTitle;
    @BindView(R.id.textViewLabelWifiDetailDescription)
    TextView mAdBeaconDescription;
    @BindView(R.id.adbeacon_description_icon_title)
    TextView mAdBeaconDescriptionIconTitle;

    @BindView(R.id.adbeacon_url)
    TextView mAdBeaconUrl;

    @BindView(R.id.layout_adbeacon_last_updated_image)
    RelativeLayout mLayoutLastUpdatedImage;
    @BindView(R.id.layout_adbeacon_url)
    RelativeLayout mLayoutUrl;
    @BindView(R.id.adbeacon_last_updated_image_separator)
    View mLastUpdatedImageSeparator;
    @BindView(R.id.layout_adbeacon_disconnect)
    RelativeLayout mLayoutDisconnect;

    /* Binding View */

    private Activity activity;

    /**
     * Device last passed to updateView or setAdBeaconDevice; kept so onResume and the click
     * handlers can read it later.
     */
    private AdBeacon mAdBeaconDevice;

    /**
     * Root of the inflated layout, kept so drawAdBeaconDescription can invalidate the whole tree.
     */
    View rootView;



    /**
     * Fails fast at attach time with a ClassCastException naming the activity if it does not
     * implement OnAdBeaconSectionClick, rather than failing on the first tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
        try{
            mCallback = (OnAdBeaconSectionClick) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnAdBeaconSectionClick");
        }

    }

    /**
     * Views are bound here, so updateView and every handler that touches a bound field only work
     * after this has run.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.adbeacon_sections_fragment, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    /**
     * Passing null keeps the stored device, so returning to the screen redraws the last device; if
     * none was set yet, nothing is drawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateView(null);

    }

    /**
     * A non-null argument replaces the stored device; null just redraws the stored one. Row
     * visibility is set first, then the text rows, the network row and the modem row.
     */
    public void updateView(AdBeacon adBeaconDevice) {

        if( adBeaconDevice != null) {
            mAdBeaconDevice = adBeaconDevice;
        }

        if (mAdBeaconDevice != null) {

                Log.d(TAG, mAdBeaconDevice.toString());


            configurationVisibilityView();

                mAdBeaconName.setText(mAdBeaconDevice.getDeviceName());

                mAdBeaconId.setText(mAdBeaconDevice.getDeviceId());

                mAdBeaconConnectedSince.setText(mAdBeaconDevice.getDateConnected());

                // The note must be non-null, since drawAdBeaconDescription calls isEmpty on it
                // directly.
                drawAdBeaconDescription(mAdBeaconDevice.getNote());

                WifiNetwork wifiNetwork = mAdBeaconDevice.getWifiNetwork();

                if ( wifiNetwork != null ) {

                    // A network that fails isWiFiNetworkCorrect is renamed to the
                    // undefined-network text on the entity itself, so later readers of the device
                    // see that name too.
                    if( !mAdBeaconDevice.isWiFiNetworkCorrect() ) {

                        wifiNetwork.setNetworkName( AdRemoteApplication.getStringFromId( R.string.undefined_network ));

                        mAdBeaconNetworkIcon.setImageDrawable( getResources().getDrawable(R.drawable.ic_network_disconnected));

                    } else {

                        Drawable drawable = getResources().getDrawable(wifiNetwork.iconWifi() );

                        mAdBeaconNetworkIcon.setImageDrawable( drawable);

                    }

                } else {
                    // With no network, the device gets a placeholder network with the undefined
                    // name and empty strings. The local wifiNetwork stays null, so the text line
                    // below takes its fallback branch.
                    mAdBeaconDevice.setWifiNetwork( new WifiNetwork( AdRemoteApplication.getStringFromId(R.string.undefined_network),"", "", ""));
                    mAdBeaconNetworkIcon.setImageDrawable( getResources().getDrawable(R.drawable.ic_network_disconnected));
                }


                // Shows the network's name, which the branch above may have just replaced, or the
                // undefined-network text when the device had no network.
                mAdBeaconNetwork.setText((wifiNetwork != null)? wifiNetwork.getNetworkName() : AdRemoteApplication.getStringFromId( R.string.undefined_network ));


                try {
                    // The APN row and its separator are shown only when modem data exists and
                    // hidden otherwise, so the APN click handler is only reachable with a non-null
                    // modem.
                    if (mAdBeaconDevice.getModem() != null) {

                        String apn;

                        // optJSONObject tests for the carrier without throwing. A carrier lacking
                        // a name is shown as undefined, like a missing carrier.
                        if (mAdBeaconDevice.getModem().optJSONObject("carrier") != null) {

                            // getJSONObject cannot throw here because optJSONObject has just
                            // confirmed that "carrier" is an object.
                            apn = mAdBeaconDevice.getModem().getJSONObject("carrier").optString("name", AdRemoteApplication.getStringFromId(R.string.undefined_mobile_network));

                        } else {

                            apn =  AdRemoteApplication.getStringFromId(R.string.undefined_mobile_network );

                        }

                        layoutApn.setVisibility(View.VISIBLE);
                        viewApnSeparator.setVisibility(View.VISIBLE);

                        mAdBeaconApn.setText(apn);

                        // The icon is chosen by comparing text, so a carrier whose name equals the
                        // undefined text would also get the disabled icon.
                        if ( apn.equals(AdRemoteApplication.getStringFromId(R.string.undefined_mobile_network))) {

                            mAdBeaconApnIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_mobile_network_disable));
                        }else {

                            mAdBeaconApnIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_mobile_network));
                        }

                    }else {
                        layoutApn.setVisibility(View.GONE);
                        viewApnSeparator.setVisibility(View.GONE);

                    }

                    if (mAdBeaconDevice.getModem() != null) {
                                Log.d("Country", "country " + mAdBeaconDevice.getModem().toString() );
                        }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

    }

    @OnClick(R.id.layout_adbeacon_name)
    public void onChangeNameClick() {
        mCallback.onNameSectionClick();
    }

    @OnClick(R.id.layout_adbeacon_network)
    public void onChangeNetworkClick() {
        mCallback.onWiFiSectionClick();
    }

    @OnClick(R.id.layout_adbeacon_apn)
    public void onChangeApnClick() {

        // Sends the whole modem JSON as a string; this row is visible only when getModem() is
        // non-null.
        mCallback.onChangeApn(mAdBeaconDevice.getModem().toString());

    }

    @OnClick(R.id.layout_adbeacon_description)
    public void onChangeDescriptionClick() {
        mCallback.onDescriptionSectionClick();
    }

    @OnClick(R.id.layout_adbeacon_last_updated_image)
    public void onLastUpdateImageClick() {

        // Tells the host whether the device has an image to show, so the host can decide what to
        // open.
        mCallback.onLastUploadSectionClick( mAdBeaconDevice.hasImageToShow());

    }

    @OnClick(R.id.layout_adbeacon_url)
    public void onURLClick() {
        // Passes the URL text that configurationVisibilityView put in the row, not a value read
        // again from the device.
        mCallback.onUrlSectionClick(mAdBeaconUrl.getText().toString());

    }
    @OnClick(R.id.layout_adbeacon_disconnect)
    public void onDisconnectClick() {
        mCallback.onDisconnectClick();

    }

    @OnClick(R.id.layout_adbeacon_orientation_photo)
    public void onOrientationPhotoClick() {

            Log.d(TAG, "Rotation degree " + adbeaconOrientationPhotoImage.getRotation() );
            // The current view rotation is the input, so each tap advances one step. Example: a
            // preview at 270 becomes 0 and shows the portrait label, and 0 is sent to the host.
            int degree = setRotation((int)adbeaconOrientationPhotoImage.getRotation(), adbeaconOrientationPhotoImage, adbeaconOrientationPhotoLabel);
            layoutAdbeaconOrientationPhoto.postInvalidate();

            mCallback.onOrientationPhoto(degree);

    }

    /**
     * An empty note gives a horizontal one-line row with the add labels and hides the text.
     * Otherwise the row is vertical and shows the note under the description title, with the edit
     * label.
     */
    public void drawAdBeaconDescription(String adBeaconDescription) {

        if ( adBeaconDescription.isEmpty() ) {

            mDescriptionLayout.setOrientation(LinearLayout.HORIZONTAL);
            mAdBeaconDescription.setVisibility(View.GONE);

            mAdBeaconDescriptionTitle.setText(getString(R.string.label_add_note));
            mAdBeaconDescriptionIconTitle.setText(getString(R.string.label_add));

        } else {

            mDescriptionLayout.setOrientation(LinearLayout.VERTICAL);
            mAdBeaconDescription.setText(adBeaconDescription);
            mAdBeaconDescription.setVisibility(View.VISIBLE);
            mAdBeaconDescriptionIconTitle.setText(getString(R.string.label_edit));
            mAdBeaconDescriptionTitle.setText(getString(R.string.label_description));

        }
        // Invalidates this row, the disconnect row and the root, because changing the orientation
        // and text visibility changes the row's height.
        mDescriptionLayout.postInvalidate();
        mLayoutDisconnect.postInvalidate();
        rootView.postInvalidate();
    }

    public AdBeacon getAdBeaconDevice() {
        return mAdBeaconDevice;
    }

    public void setAdBeaconDevice(AdBeacon adBeaconDevice) {
        this.mAdBeaconDevice = adBeaconDevice;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * The last-updated-image row is always shown. The URL and orientation rows, each with its
     * separator, are shown only when the device's matching string is non-empty.
     */
    private void configurationVisibilityView() {

        mLayoutLastUpdatedImage.setVisibility(View.VISIBLE);
        mLastUpdatedImageSeparator.setVisibility(View.VISIBLE);



        if( mAdBeaconDevice.getURL().isEmpty() ) {
            mLayoutUrl.setVisibility(View.GONE);
            adbeaconUrlSeparator.setVisibility(View.GONE);
        }else{
            mLayoutUrl.setVisibility(View.VISIBLE);
            adbeaconUrlSeparator.setVisibility(View.VISIBLE);
            mAdBeaconUrl.setText(mAdBeaconDevice.getURL());
        }

        if( mAdBeaconDevice.getOrientationPhoto().isEmpty() ){
            adbeaconOrientationPhotoSeparator.setVisibility(View.GONE);
            layoutAdbeaconOrientationPhoto.setVisibility(View.GONE);
        }else{
            layoutAdbeaconOrientationPhoto.setVisibility(View.VISIBLE);
            adbeaconOrientationPhotoSeparator.setVisibility(View.VISIBLE);

            // Inside this branch the string is non-empty, so it is always parsed; text that is not
            // an integer makes parseInt throw NumberFormatException.
            int rotateDegree =  !mAdBeaconDevice.getOrientationPhoto().isEmpty()? Integer.parseInt( mAdBeaconDevice.getOrientationPhoto()) : 270;

            // Uses setOrientation, not setRotation, so the stored angle is shown as is, without
            // adding a step.
            setOrientation(rotateDegree, adbeaconOrientationPhotoImage, adbeaconOrientationPhotoLabel);

            layoutAdbeaconOrientationPhoto.postInvalidate();
        }
    }

    /**
     * Adds 90 and resets to 0 at 360 or more, so inputs 0, 90, 180 and 270 cycle to 90, 180, 270
     * and 0. Any other input also resets to 0 once it passes 360; for example, 300 gives 0.
     */
    public int setRotation(int rotateDegree, View imageView, TextView labelView) {

        rotateDegree+= 90;

        if (rotateDegree >= 360) {

            rotateDegree = 0;

        }

        imageView.setRotation(rotateDegree);

        labelView.setText( getOrientationName(rotateDegree));

        imageView.postInvalidate();
        labelView.postInvalidate();

        return  rotateDegree;
    }

    /**
     * Applies the given angle and its label without changing it.
     */
    private void setOrientation(int rotateDegree, View imageView, TextView labelView) {

        imageView.setRotation(rotateDegree);

        labelView.setText( getOrientationName(rotateDegree));

        imageView.postInvalidate();
        labelView.postInvalidate();
    }

    /**
     * Maps 0, 90, 180 and 270 to portrait, right landscape, upside down and left landscape. Any
     * other angle keeps the portrait default.
     */
    private String getOrientationName(int rotateDegree) {

        String orientation = AdRemoteApplication.getStringFromId(R.string.portrait);

        switch (rotateDegree) {

            case 0:
                orientation = AdRemoteApplication.getStringFromId(R.string.portrait);

                break;
            case 90:
                orientation = AdRemoteApplication.getStringFromId(R.string.right_landscape);
                break;
            case 180:
                orientation = AdRemoteApplication.getStringFromId(R.string.upside_down);
                break;
            case 270:
                orientation = AdRemoteApplication.getStringFromId(R.string.left_landscape);
                break;

        }

        return orientation;
    }

    /**
     * Callback interface
     */
    public interface OnAdBeaconSectionClick {

        /**
         * The host activity implements every method below; each one is called from the matching
         * click handler above.
         */
        void onNameSectionClick();

        void onWiFiSectionClick();

        void onDescriptionSectionClick();

        void onLastUploadSectionClick(boolean pictureToShow);

        void onUrlSectionClick(String url);

        void onDisconnectClick();

        void onOrientationPhoto(int rotateDegree);

        void onChangeApn(String data);
    }

}
