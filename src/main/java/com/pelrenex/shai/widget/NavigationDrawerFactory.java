package com.pelrenex.shai.widget;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.pelrenex.shai.R;
import com.pelrenex.shai.navigation.NavigationManager;

/**
 * Se encarga de instanciar el {@link MenuNavigationDrawer} o el {@link NullNavigationDrawer} cuanto
 * corresponde
 */
public class NavigationDrawerFactory {

    /**
     * Construye el navigation drawer correspondiente según la vista con el menú
     *
     * @param contentView    Vista con el root view de la actividad
     * @param navigationManager Controller del navigation
     * @return El navigation drawer generado
     */
    public NavigationDrawer construct(View contentView, NavigationManager navigationManager) {
        // Both views must exist. If either is missing, a no-op drawer is returned so callers never
        // need null checks.
        View drawerLayout = contentView.findViewById(R.id.drawer_layout);
        View navigationDrawerView = contentView.findViewById(R.id.navigation_drawer_view);
        return drawerLayout == null || navigationDrawerView == null
                ?
                new NullNavigationDrawer()
                :
                new MenuNavigationDrawer(
                        navigationManager,
                        (DrawerLayout) drawerLayout,
                        (NavigationView) navigationDrawerView);
    }
}
