package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI para el flujo principal.
 */
public interface MainView extends BasicUIView {

    /**
     * Metodo que cierra la session del usuario.
     */
    void logoutUser();

    /**
     * Metodo que manda a llamar la UI para la navegacion a la vista de buscar adbeacons {@link ActivityFindAdBeacons}.
     */
    void navigateToFindAdBeaconView();

    /**
     * Metodo que manda a llamar la UI para la navegacion a la vista de listado de adbeacons {@link ActivityMyAdBeacon}.
     */
    void navigateToPairedAdBeaconView();
}
