package com.pelrenex.shai.widget;

import android.support.annotation.IdRes;

import com.pelrenex.shai.model.Profile;

/**
 * Define las funciones necesarias para colocar el menu principal de la app
 */
public abstract class NavigationDrawer {

    /**
     * Abre el drawer
     */
    public abstract void openDrawer();

    /**
     * Cierra el drawer
     */
    public abstract void closeDrawer();

    /**
     * Indica si el drawer está abierto
     *
     * @return Si está abierto
     */
    public abstract boolean isDrawerOpened();

    /**
     * Coloca el ID de navegación actual
     *
     * @param navigationId     ID de la navegación
     * @param invokeNavigation Indica si se debe de invocar la navegación al item seleccionado o
     *                         no
     */
    public abstract void setCurrent(@IdRes int navigationId, boolean invokeNavigation);

    /**
     * Coloca la información del perfil
     *
     * @param profile Datos
     */
    public abstract void setProfile(Profile profile);

    /**
     * Cambia el número de notificaciones de un ID de navegación
     *
     * @param navigationId     ID de la navegación
     * @param notificationsNum Número de notificaciones
     */
    public abstract void setNotificationsNumber(@IdRes int navigationId, int notificationsNum);
}
