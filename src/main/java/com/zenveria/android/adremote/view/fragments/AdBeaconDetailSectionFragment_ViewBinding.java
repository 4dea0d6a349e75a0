/*
 * Connects the fragment's annotated fields and click handlers to views in its inflated layout. The
 * constructor looks up each required view, fails if one is missing or has the wrong type, stores
 * it in the fragment field, and gives clickable rows debouncing listeners that call the fragment's
 * handler methods. The clickable views are kept in this object so unbind can detach their
 * listeners. unbind clears the fragment's fields and those listeners, and may run only once.
 */
package com.zenveria.android.adremote.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenveria.android.adremote.R;

public class AdBeaconDetailSectionFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; null after unbind, which is how a second unbind is detected.
   */
  private AdBeaconDetailSectionFragment target;

  /**
   * Each of these holds one clickable row so unbind can remove the listener set on it.
   */
  private View view2131230919;

  private View view2131230910;

  private View view2131230912;

  private View view2131230915;

  private View view2131230920;

  private View view2131230913;

  private View view2131230917;

  private View view2131230918;

  /**
   * Expects source to be the fragment's inflated root, on the UI thread; every lookup must succeed
   * or construction stops with an error that uses the quoted description.
   */
  @UiThread
  public AdBeaconDetailSectionFragment_ViewBinding(final AdBeaconDetailSectionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from
    // source.
    target.adbeaconUrlSeparator = Utils.findRequiredView(source, R.id.adbeacon_url_separator, "field 'adbeaconUrlSeparator'");
    target.adbeaconOrientationPhoto = Utils.findRequiredViewAsType(source, R.id.adbeacon_orientation_photo, "field 'adbeaconOrientationPhoto'", TextView.class);
    target.adbeaconOrientationPhotoLabel = Utils.findRequiredViewAsType(source, R.id.adbeacon_orientation_photo_label, "field 'adbeaconOrientationPhotoLabel'", TextView.class);
    target.adbeaconOrientationPhotoImage = Utils.findRequiredViewAsType(source, R.id.adbeacon_orientation_photo_image, "field 'adbeaconOrientationPhotoImage'", ImageView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view really is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_orientation_photo, "field 'layoutAdbeaconOrientationPhoto' and method 'onOrientationPhotoClick'");
    target.layoutAdbeaconOrientationPhoto = Utils.castView(view, R.id.layout_adbeacon_orientation_photo, "field 'layoutAdbeaconOrientationPhoto'", RelativeLayout.class);
    view2131230919 = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrientationPhotoClick();
      }
    });
    target.adbeaconOrientationPhotoSeparator = Utils.findRequiredView(source, R.id.adbeacon_orientation_photo_separator, "field 'adbeaconOrientationPhotoSeparator'");
    target.mAdBeaconName = Utils.findRequiredViewAsType(source, R.id.adbeacon_name, "field 'mAdBeaconName'", TextView.class);
    target.mAdBeaconNetwork = Utils.findRequiredViewAsType(source, R.id.adbeacon_network, "field 'mAdBeaconNetwork'", TextView.class);
    target.mAdBeaconApn = Utils.findRequiredViewAsType(source, R.id.adbeacon_apn, "field 'mAdBeaconApn'", TextView.class);
    target.mAdBeaconApnIcon = Utils.findRequiredViewAsType(source, R.id.apn_image, "field 'mAdBeaconApnIcon'", ImageView.class);
    // Same pattern for the APN row: the fragment gets the typed field, and taps go to
    // onChangeApnClick.
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_apn, "field 'layoutApn' and method 'onChangeApnClick'");
    target.layoutApn = Utils.castView(view, R.id.layout_adbeacon_apn, "field 'layoutApn'", RelativeLayout.class);
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeApnClick();
      }
    });
    target.viewApnSeparator = Utils.findRequiredView(source, R.id.adbeacon_apn_separator, "field 'viewApnSeparator'");
    target.mAdBeaconNetworkIcon = Utils.findRequiredViewAsType(source, R.id.network_image, "field 'mAdBeaconNetworkIcon'", ImageView.class);
    target.mAdBeaconId = Utils.findRequiredViewAsType(source, R.id.id_label, "field 'mAdBeaconId'", TextView.class);
    target.mAdBeaconConnectedSince = Utils.findRequiredViewAsType(source, R.id.connection_date_label, "field 'mAdBeaconConnectedSince'", TextView.class);
    // The description row is a LinearLayout because drawAdBeaconDescription changes its
    // orientation.
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_description, "field 'mDescriptionLayout' and method 'onChangeDescriptionClick'");
    target.mDescriptionLayout = Utils.castView(view, R.id.layout_adbeacon_description, "field 'mDescriptionLayout'", LinearLayout.class);
    view2131230912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeDescriptionClick();
      }
    });
    target.mAdBeaconDescriptionTitle = Utils.findRequiredViewAsType(source, R.id.textViewLabelWifiDetailSecond, "field 'mAdBeaconDescriptionTitle'", TextView.class);
    target.mAdBeaconDescription = Utils.findRequiredViewAsType(source, R.id.textViewLabelWifiDetailDescription, "field 'mAdBeaconDescription'", TextView.class);
    target.mAdBeaconDescriptionIconTitle = Utils.findRequiredViewAsType(source, R.id.adbeacon_description_icon_title, "field 'mAdBeaconDescriptionIconTitle'", TextView.class);
    target.mAdBeaconUrl = Utils.findRequiredViewAsType(source, R.id.adbeacon_url, "field 'mAdBeaconUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_last_updated_image, "field 'mLayoutLastUpdatedImage' and method 'onLastUpdateImageClick'");
    target.mLayoutLastUpdatedImage = Utils.castView(view, R.id.layout_adbeacon_last_updated_image, "field 'mLayoutLastUpdatedImage'", RelativeLayout.class);
    view2131230915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastUpdateImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_url, "field 'mLayoutUrl' and method 'onURLClick'");
    target.mLayoutUrl = Utils.castView(view, R.id.layout_adbeacon_url, "field 'mLayoutUrl'", RelativeLayout.class);
    view2131230920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onURLClick();
      }
    });
    target.mLastUpdatedImageSeparator = Utils.findRequiredView(source, R.id.adbeacon_last_updated_image_separator, "field 'mLastUpdatedImageSeparator'");
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_disconnect, "field 'mLayoutDisconnect' and method 'onDisconnectClick'");
    target.mLayoutDisconnect = Utils.castView(view, R.id.layout_adbeacon_disconnect, "field 'mLayoutDisconnect'", RelativeLayout.class);
    view2131230913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectClick();
      }
    });
    // The name and network rows are only click targets; no fragment field receives them, so only
    // this object holds them.
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_name, "method 'onChangeNameClick'");
    view2131230917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_adbeacon_network, "method 'onChangeNetworkClick'");
    view2131230918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNetworkClick();
      }
    });
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdBeaconDetailSectionFragment target = this.target;
    // A second unbind throws IllegalStateException because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment drop its references to the views; any use of a
    // field afterwards throws NullPointerException.
    target.adbeaconUrlSeparator = null;
    target.adbeaconOrientationPhoto = null;
    target.adbeaconOrientationPhotoLabel = null;
    target.adbeaconOrientationPhotoImage = null;
    target.layoutAdbeaconOrientationPhoto = null;
    target.adbeaconOrientationPhotoSeparator = null;
    target.mAdBeaconName = null;
    target.mAdBeaconNetwork = null;
    target.mAdBeaconApn = null;
    target.mAdBeaconApnIcon = null;
    target.layoutApn = null;
    target.viewApnSeparator = null;
    target.mAdBeaconNetworkIcon = null;
    target.mAdBeaconId = null;
    target.mAdBeaconConnectedSince = null;
    target.mDescriptionLayout = null;
    target.mAdBeaconDescriptionTitle = null;
    target.mAdBeaconDescription = null;
    target.mAdBeaconDescriptionIconTitle = null;
    target.mAdBeaconUrl = null;
    target.mLayoutLastUpdatedImage = null;
    target.mLayoutUrl = null;
    target.mLastUpdatedImageSeparator = null;
    target.mLayoutDisconnect = null;

    // Removing each listener stops later taps on these views from reaching the fragment after
    // unbinding.
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131230912.setOnClickListener(null);
    view2131230912 = null;
    view2131230915.setOnClickListener(null);
    view2131230915 = null;
    view2131230920.setOnClickListener(null);
    view2131230920 = null;
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230917.setOnClickListener(null);
    view2131230917 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;
  }
}
