package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI para el flujo del login.
 */
public interface LoginView extends BasicUIView {

    /**
     * Metodo que muestra el ultimo usuario logueado en el telefono.
     * @param username El username
     */
    void showLastLoggedUserName(String username);

}
