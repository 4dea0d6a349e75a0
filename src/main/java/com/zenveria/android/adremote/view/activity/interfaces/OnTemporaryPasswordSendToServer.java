package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI despues de que se valida la clave temporaria en el servidor.
 */
public interface OnTemporaryPasswordSendToServer {

    /**
     * Metodo que se utiliza cuando existe algun error en servidor al validar la clave temporaria.
     * @param errorMessage El mensaje de error
     */
    void onTemporaryKeyValidationError(String errorMessage);

    /**
     * Metodo que se utiliza cuando no hay errores al validar la clave temporaria.
     * @param message El mensaje
     */
    void onTemporaryPasswordValid(String message);

}
