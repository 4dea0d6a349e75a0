package com.zenveria.android.adremote.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.zenveria.android.adremote.R;
import com.zenveria.android.adremote.common.application.AdRemoteApplication;
import com.zenveria.android.adremote.common.util.Analytics;
import com.zenveria.android.adremote.common.util.DialogManager;
import com.zenveria.android.adremote.common.util.EnableBluetoothIntent;
import com.zenveria.android.adremote.common.util.NotificationManager;
import com.zenveria.android.adremote.common.util.PreferencesConstant;
import com.zenveria.android.adremote.dataaccess.businessrules.Users;
import com.zenveria.android.adremote.dataaccess.entities.AdBeacon;
import com.zenveria.android.adremote.view.activity.interfaces.AdBeaconListView;
import com.zenveria.android.adremote.view.adapter.AdBeaconAdapter;
import com.zenveria.android.adremote.view.basic.ViewDeviceBluetooth;
import com.zenveria.android.adremote.view.basic.interfaces.ActivateBluetoothView;
import com.zenveria.android.adremote.view.dialog.DialogProgressLoad;
import com.zenveria.android.adremote.view.dialog.interfaces.OnLoadingDialogCancel;
import com.zenveria.android.adremote.view.dialog.interfaces.OneActionDialogListener;
import com.zenveria.android.adremote.view.presenter.AdBeaconListPresenter;
import com.zenveria.android.adremote.view.presenter.AdBeaconListPresenterImp;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Clase que representa la actividad que muestra la lista de adbeacons.
 *
 */
public class ActivityFindAdBeacons extends AppCompatActivity implements
    AdBeaconListView, ActivateBluetoothView, OneActionDialogListener, OnLoadingDialogCancel {

  private static final String TAG = ActivityMyAdBeacon.class.getSimpleName();

  @BindView(R.id.swipe_to_refresh_list_device_paired) SwipeRefreshLayout mAdBeaconsSwipeRefreshLayout;
  @BindView(R.id.swipe_list_adbeacon) ListView mAdBeaconsSwipeListView;
  @BindView(R.id.layout_adbeacon_list) RelativeLayout mLayoutAdBeaconList;
  @BindView(R.id.activate_bluetooth_view) ViewDeviceBluetooth mViewDeviceBluetooth;
  @BindView(R.id.toolbar_button_logout) Button mLogoutButton;

  private AdBeaconListPresenter mAdBeaconListPresenter;
  private AdBeaconAdapter mAdBeaconAdapter;
  private DialogProgressLoad mLoadingDialog;
  private long mLastClickTime = 0;
  private long mLastLaunchTime = 0;

  /**
   * Metodo ciclo de vida activity
   *
   * @param savedInstanceState el bundle con los parametros de la actividad.
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_adbeacon_list);
    // Binding must follow setContentView because views are looked up in the inflated layout. The
    // returned Unbinder is not kept, so the bindings last as long as the activity.
    ButterKnife.bind(this);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The logout button is wired only when the layout has a toolbar.
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(getString(R.string.action_find_adbeacon));

      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          finish();
        }
      });

      // Mostramos el botón para desloguearnos del usuario y navegar hacia la pantalla login
      mLogoutButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
          logoutUser();
        }
      });
    }

    // The dialog is created up front so that the many isShowing checks below never see null.
    // initLoadingDialog later replaces it.
    mLoadingDialog = new DialogProgressLoad(this, "", this);
    mAdBeaconListPresenter = new AdBeaconListPresenterImp(this, this);
    // The adapter starts empty. Items arrive through addAdBeaconToList and are removed with
    // removeAllAdBeaconsFromList.
    mAdBeaconAdapter = new AdBeaconAdapter(this, new ArrayList<AdBeacon>());
    mAdBeaconsSwipeListView.setAdapter(mAdBeaconAdapter);
    mAdBeaconsSwipeRefreshLayout.setColorSchemeResources(R.color.blue);
    mAdBeaconsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        mAdBeaconListPresenter.scanAdBeacons();
      }
    });
    mViewDeviceBluetooth.setOnClickEvents(this);

    // Called last so that every view, the adapter and the dialog already exist if the presenter
    // calls back into them.
    mAdBeaconListPresenter.onCreate();

    // Analytics
    Analytics.getGaTracker().send(new HitBuilders.EventBuilder().setCategory("main").setAction("findNewBeacons").setLabel("findNewBeacons").build());
  }

  /**
   * Inicia el loading dialog.
   *
   * @param message el mensaje que se mostrara en el dialog.
   */
  private void initLoadingDialog(final String message) {
    // Builds a fresh dialog on each call, so later isShowing and dismiss calls refer to this one.
    mLoadingDialog = null;
    mLoadingDialog = new DialogProgressLoad(this, "", this);
    mLoadingDialog.setTitleMessage(message);
    // Showing is posted to the calling thread's looper, so it runs after the current message. The
    // calling thread must have a Looper.
    new Handler(Looper.myLooper()).post(runnableLoadingDialog);
  }

    /**
     * Se utiliza para la libreria calligraphy
     *
     * @param newBase
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping here, before any view is inflated, lets the calligraphy library apply its fonts
        // to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

  /**
   * Metodo que se ejecuta cuando se presiona sobre un item de la lista de adbeacons.
   *
   * @param adapterView la vista del adapter.
   * @param itemView la vista.
   * @param position la posicion del item.
   * @param id el id del item.
   */
  @OnItemClick(R.id.swipe_list_adbeacon)
  public void onAdBeaconListClick(AdapterView<?> adapterView, View itemView, int position, long id) {

    Log.d(TAG, String.format("onClickFrontView %d", position));

    // Clicks within 1000 ms of the last accepted one are ignored. For example, a click at 5000 ms
    // is accepted, one at 5600 ms is dropped, and one at 6000 ms is accepted. elapsedRealtime
    // counts from boot, so the first click passes.
    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
      return;
    }

    mLastClickTime = SystemClock.elapsedRealtime();
    mAdBeaconListPresenter.adBeaconSelected(mAdBeaconAdapter.getItem(position));
  }

  @Override
  public void success() {

  }

  /**
   * Adiciona un adbeacon a la lista.
   *
   * @param adBeaconDevice adbeacon a ser adicionado a la lista.
   */
  @Override
  public void addAdBeaconToList(final AdBeacon adBeaconDevice) {

    // Adapter changes are run on the UI thread because the presenter may call this from another
    // thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        mAdBeaconAdapter.add(adBeaconDevice);
      }
    });
  }

  @Override
  public void removeAdBeaconFromList(final AdBeacon adBeaconDevice) {
  }

  /**
   * Elimina todos los adbeacons de la lista.
   */
  @Override
  public void removeAllAdBeaconsFromList() {

    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        mAdBeaconAdapter.clear();
      }
    });
  }

  /**
   * Redirecciona a la actividad de los detalles de un adBeacon.
   *
   * @param adBeacon el adbeacon seleccionado para ver los detalles.
   */
  @Override
  public void navigateToAdBeaconDetailsView(AdBeacon adBeacon) {

    Intent intent = new Intent(this, ActivityAdBeaconDetails.class);
    intent.putExtra("DEVICE_MAC", adBeacon.getMacAddress());
    intent.putExtra("STATE", "0");
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Request code 101 is matched in onActivityResult, which passes an OK result up and closes
    // this screen.
    this.startActivityForResult(intent, PreferencesConstant.LOG_OUT);
  }

  /**
   * Muestra la vista para activar el dispositivo bluetooth.
   */
  @Override
  public void showActivateBluetoothView() {

    showCustomViewEnableBluetooth();
  }

  /**
   * Oculta la vista para activar el dispositivo bluetooth.
   */
  @Override
  public void hideActivateBluetoothView() {

    // Shares mLastLaunchTime with onActivityResult, so within one second only one of the two paths
    // hides the prompt and starts a scan.
    if (SystemClock.elapsedRealtime() - mLastLaunchTime < 1000) {
      return;
    }

    mLastLaunchTime = SystemClock.elapsedRealtime();
    hideCustomViewEnableBluetooth();
    mAdBeaconListPresenter.scanAdBeacons();
  }

  /**
   * Muestra un mensaje de error.
   *
   * @param title El titulo del mensaje de error.
   * @param message El text del mensaje de error.
   */
  @Override
  public void showTitleError(final String title, final String message) {

    // The catch blocks cover only the posting. An exception inside run() happens later on the UI
    // thread and is not caught here.
    try {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
          }
          NotificationManager.showMessage(ActivityFindAdBeacons.this, title, message);
        }
      });
    } catch (NullPointerException npe) {
      npe.printStackTrace();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void showMessageSessionExpired(String title, String message) {
    // Runs on the calling thread. Confirming the dialog reaches onDialogOkAction, which returns
    // RESULT_OK and finishes.
    if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    DialogManager.showOneActionDialogWithCancel(this, title, message, this, false);
  }

  /**
   * Inicia el escaneo de adbeacons.
   */
  @Override
  public void initStartScan() {

    mAdBeaconListPresenter.scanAdBeacons();
  }

  /**
   * Muestra el dialogo de progreso mientras se conecta con el adbeacon.
   *
   * @param message el mensaje que se mostrara por el dialogo de progreso.
   */
  @Override
  public void initAdBeaconConnection(final String message) {

    // No dialog is opened while the activity is finishing, because showing a window on a finishing
    // activity can fail.
    if (!isFinishing()) {
      initLoadingDialog(message);
    }
  }

  /**
   * Oculta el dialogo de progreso cuando el adbeacon se desconecta.
   */
  @Override
  public void onAdBeaconDisconnected() {

    if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  /**
   * Cuando se ejecuta el dialogo de progreso se llama a este metodo.
   *
   * @param message el mensaje que se mostrara por el dialogo de progreso.
   */
  @Override
  public void showLoadingScreen(final String message) {

    if (!isFinishing()) {
      initLoadingDialog(message);
      // The refresh spinner stays on until hideLoadingScreen or the Bluetooth prompt turns it off.
      mAdBeaconsSwipeRefreshLayout.setRefreshing(true);
    }
  }

  /**
   * Oculta el dialogo de progreso para la adicion de las adbeacons en la lista.
   */
  @Override
  public void hideLoadingScreen() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        mAdBeaconsSwipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Muestra un dialogo con un mensaje especifico.
   *
   * @param title El titulo del mensaje.
   * @param message El contenido del mensaje.
   */
  @Override
  public void showError(final String title, final String message) {

    if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    NotificationManager.showMessage(this, title, message);
  }

  /**
   * Metodo cuando es destruida la actividad.
   */
  @Override
  protected void onDestroy() {

    super.onDestroy();
    mAdBeaconListPresenter.onDestroy();
  }

  /**
   * Permite la activacion del dispositivo bluetooth.
   */
  @Override
  public void enableBluetoothOnClicked() {

    mAdBeaconListPresenter.actionEnableBluetooth(this);
  }

  /**
   * Despliega un mensaje indicado al usuario.
   *
   * @param title El titulo del mensaje.
   * @param message El contenido del mensaje.
   */
  @Override
  public void alertMessage(String title, String message) {

    if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
    NotificationManager.showMessage(this, title, message);
  }

  /**
   * Metodo ciclo de vida activity callback de resultado por inicializar una nueva actividad.
   *
   * @param requestCode el codigo de la solicitud.
   * @param resultCode el codigo del resultado.
   * @param data el intent con la informacion retornada por la actividad llamada.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    // Request code 100: an OK result hides the prompt and scans, guarded by the same one-second
    // window as hideActivateBluetoothView. A cancelled result shows the prompt again.
    if (requestCode == EnableBluetoothIntent.REQUEST_ENABLE_BT) {
      if (resultCode == Activity.RESULT_OK) {
        if (SystemClock.elapsedRealtime() - mLastLaunchTime < 1000) {
          return;
        }

        mLastLaunchTime = SystemClock.elapsedRealtime();
        mAdBeaconListPresenter.scanAdBeacons();
        hideCustomViewEnableBluetooth();
      } else if (resultCode == Activity.RESULT_CANCELED) {
        showCustomViewEnableBluetooth();
      }
    } else if (requestCode == PreferencesConstant.LOG_OUT) {
      // Si nos llego el request code de devolucion de informacion desde la actividad del adbeacon
      // configuramos y finalizamos nuestra propia activity
      if (resultCode == Activity.RESULT_OK) {
        // Passes success up and closes this screen, the same as onDialogOkAction.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
      }
    }
  }

  /**
   * Cambia el estado de activar el dispositivo bluetooth.
   */
  private void showCustomViewEnableBluetooth() {

    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        // Swaps the list for the Bluetooth prompt and clears any progress UI. invalidate and
        // requestLayout force the visibility change to redraw at once.
        if (mLoadingDialog.isShowing()) {
          mLoadingDialog.dismiss();
        }
        mAdBeaconsSwipeRefreshLayout.setRefreshing(false);
        mLayoutAdBeaconList.setVisibility(View.GONE);
        mLayoutAdBeaconList.invalidate();
        mLayoutAdBeaconList.requestLayout();
        getSupportActionBar().setTitle(getString(R.string.title_enable_adbeacon));
        mViewDeviceBluetooth.setVisibility(View.VISIBLE);
        mViewDeviceBluetooth.invalidate();
        mViewDeviceBluetooth.requestLayout();
      }
    });
  }

  /**
   * Cambia el estado de activar el dispositivo bluetooth.
   */
  private void hideCustomViewEnableBluetooth() {

    // Opens the detecting dialog only when none is showing and the activity is not finishing. This
    // runs on the calling thread before the view swap is posted.
    if (!isFinishing() && !mLoadingDialog.isShowing()) {
      initLoadingDialog(AdRemoteApplication
          .getStringFromId(R.string.label_detecting_bluetooth_device));
    }

    runOnUiThread(new Runnable() {
      @Override
      public void run() {

        mAdBeaconsSwipeRefreshLayout.setRefreshing(true);
        mViewDeviceBluetooth.setVisibility(View.GONE);
        mViewDeviceBluetooth.invalidate();
        mViewDeviceBluetooth.requestLayout();
        getSupportActionBar().setTitle(getString(R.string.action_find_adbeacon));
        mLayoutAdBeaconList.setVisibility(View.VISIBLE);
        mLayoutAdBeaconList.invalidate();
        mLayoutAdBeaconList.requestLayout();
      }
    });
  }

  /**
   * Muestra el progress dialog.
   */
  private Runnable runnableLoadingDialog = new Runnable() {
    @Override
    public void run() {

      // The field is read when the runnable runs, so it shows whichever dialog is current at that
      // moment. That may not be the one created by the call that posted it.
      if (mLoadingDialog != null) {
        mLoadingDialog.show();
      }
    }
  };

  /**
   * Metodo de la interface OneActionDialog
   */
  @Override
  public void onDialogOkAction() {

    setResult(Activity.RESULT_OK, new Intent());
    finish();
  }

  /**
   * Metodo de la interface OneActionDialog.
   */
  @Override
  public void onDismissAction() {

  }

  @Override
  protected void onStop() {

    super.onStop();
    // Dismissed on stop so the dialog window is not left attached while the activity is hidden.
    if (mLoadingDialog.isShowing()) {
      mLoadingDialog.dismiss();
    }
  }

  @Override protected void onStart() {
    super.onStart();

  }

  @Override
  protected void onResume() {

    super.onResume();
    mAdBeaconListPresenter.onResume();
  }

  @Override
  protected void onPause() {

    super.onPause();
    mAdBeaconListPresenter.onPause();
  }

  @Override public void onLoadingDialogCancel() {
    // Clears the progress UI first, then cancels both a pending connection and a running scan.
    hideLoadingScreen();
    mAdBeaconListPresenter.cancelAdBeaconConnection();
    mAdBeaconListPresenter.cancelAdBeaconScan();
  }

  public void logoutUser() {

    Users.getInstance().deleteAllUsers();
    Intent loginIntent = new Intent(this, ActivityLogin.class);
    // With NO_HISTORY, login is not kept on the back stack once left. CLEAR_TASK ends every screen
    // of the session below, so pressing back from login returns to none of them.
    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(loginIntent);
    this.finish();
  }

}
