package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI despues de hacer la validacion de la orientacion del telefono
 */
public interface OnOrientationDeviceResult {

    /**
     * Metodo que se utiliza cuando se detecta que el telefono este en posicion vertical
     * @param message El mensaje
     */
    void onOrientationDeviceSuccess(String message);

    /**
     * Metodo que se utiliza cuando se detecta que el telefono no este en modo vertical
     * @param errorMessage El mensaje de error
     */
    void onOrientationDeviceError(String errorMessage);

}
