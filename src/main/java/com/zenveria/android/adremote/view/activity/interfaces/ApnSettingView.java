package com.zenveria.android.adremote.view.activity.interfaces;

import com.zenveria.android.adremote.dataaccess.entities.Apn;

import java.util.ArrayList;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI para el modulo de configuracion de APN.
 */
public interface ApnSettingView extends BasicUIView {

    /**
     * Metodo que carga la lista de APNs.
     * @param apnList lista de {@link Apn}
     */
    void onLoadApnList(ArrayList<Apn> apnList);

    /**
     * Metodo que termina la configuracion de APN.
     * @param message El mensaje de success
     */
    void onAPNConfigured(String message);
}
