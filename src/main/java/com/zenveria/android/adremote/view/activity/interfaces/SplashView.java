package com.zenveria.android.adremote.view.activity.interfaces;

/**
 * Interfaz utilizada para controlar las acciones que debe de realizar la UI para el flujo de la pantalla principal.
 */
public interface SplashView extends BasicUIView {


}
