package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * iNTERFAZ UTILZIDA PARA CONTROLAR EL FLUJO COMUNICACION EN LA CREACION DE CUENTA.
 */
public interface OnCreateAccountResponse {

    /**
     * Metodo en caso de exito al crear cuenta.
     * @param message
     * @throws NullPointerException
     */
    void onSuccess(String message) throws NullPointerException;

    /**
     * Metodo en caso de failure al crear cuenta.
     * @param message
     * @throws NullPointerException
     */
    void onFail(String message) throws NullPointerException;

}
