package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI despues de guardar la nueva clave.
 */
public interface OnUserPasswordRestore {

    /**
     * Metodo que se utiliza cuando existe algun error en servidor al colocar la nueva clave.
     * @param errorMessage El mensaje de error
     */
    void onUserPasswordResetError(String errorMessage);

    /**
     * Metodo que se utiliza cuando el cambio de clave fue exitoso.
     * @param message El mensaje a mostrar cuando el cambio de clave fue exitoso.
     */
    void onUserPasswordResetSuccess(String message);

}
