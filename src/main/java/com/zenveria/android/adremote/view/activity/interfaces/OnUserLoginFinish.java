package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI despues de hacer el login.
 */
public interface OnUserLoginFinish {

    /**
     * Metodo que se utiliza cuando el login fue exitoso.
     * @param message El mensaje
     */
    void onSuccess(String message);

    /**
     * Metodo que se utiliza cuando hay un error en el login.
     * @param title El titulo del error.
     * @param errorMessage El mensaje de error.
     */
    void onLoginError(String title, String errorMessage);
}
