package com.pelrenex.shai.widget;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrenex.core.utils.Drawables;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.navigation.NavigationManager;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

/**
 * Permite mostrar el menu del drawer mediante un {@link NavigationView}
 */
public class MenuNavigationDrawer
        extends NavigationDrawer
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Última navegación seleccionada
     */
    @IdRes
    private int mLastNavigationId = R.id.navigation_none;
    /**
     * Controller del Navigation
     */
    private final NavigationManager mNavigationManager;
    /**
     * Layout del drawer
     */
    private final DrawerLayout mDrawerLayout;
    /**
     * Layout del menú del drawer
     */
    private final NavigationView mNavigationView;
    /**
     * Header del menú de navegación
     */
    private final View mHeaderView;
    /**
     * View con el container de datos de la cuenta
     */
    private final View mHeaderAccount;
    /**
     * Imagen de la cuenta actual
     */
    private final ImageView mHeaderAccountImage;
    /**
     * Nombre de la cuenta actual
     */
    private final TextView mHeaderAccountName;

    public MenuNavigationDrawer(NavigationManager navigationManager,
                                DrawerLayout drawerLayout,
                                NavigationView navigationView) {
        mNavigationManager = navigationManager;
        mDrawerLayout = drawerLayout;
        mNavigationView = navigationView;
        // Item selection is routed to onNavigationItemSelected on this instance.
        mNavigationView.setNavigationItemSelectedListener(this);
        // Añade el header al menú
        mHeaderView = mNavigationView.inflateHeaderView(R.layout.layout_navigation_header);
        // Obtiene las views a modificar
        mHeaderAccount = mHeaderView.findViewById(R.id.navigation_drawer_header_account);
        mHeaderAccountImage = (ImageView) mHeaderView.findViewById(R.id.navigation_drawer_header_account_image);
        // These casts assume the header layout uses an ImageView and a TextView for these ids.
        mHeaderAccountName = (TextView) mHeaderView.findViewById(R.id.navigation_drawer_header_account_name);
        // Listener del click en la cuenta actual
        mHeaderAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the account header asks the navigation manager to view the profile
                // content.
                mNavigationManager.onEvent(
                        ContentContract.Profile.CONTENT_URI,
                        Intent.ACTION_VIEW,
                        null,
                        null);
            }
        });
    }

    @Override
    public void openDrawer() {
        // isDrawerVisible is also true while the drawer is partly open, so it is not reopened
        // then.
        if (!mDrawerLayout.isDrawerVisible(Gravity.START))
            mDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public boolean isDrawerOpened() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void setCurrent(@IdRes int navigationId, boolean invokeNavigation) {
        // handleItemSelection records the id, after comparing it with the last one.
        mNavigationView.setCheckedItem(navigationId);
        MenuItem item = mNavigationView.getMenu().findItem(navigationId);
        handleItemSelection(item, invokeNavigation);
    }

    @Override
    public void setProfile(Profile profile) {
        // A null profile means no account is logged in, so the header cannot be clicked and shows
        // a placeholder.
        if (profile != null) {
            mHeaderAccount.setClickable(true);
            // A missing image URL falls back to the default account icon, which also serves as the
            // placeholder while loading.
            mHeaderAccountName.setText(profile.label);
            // reemplaza la imagen si se recibió una
            if (TextUtils2.isNotEmpty(profile.imageUrl))
                ImageViewBindingAdapter.loadImage(
                        mHeaderAccountImage,
                        profile.imageUrl,
                        true,
                        Drawables.getDrawable(mHeaderAccountImage.getContext(), R.drawable.ic_account_circle_white_36dp));
            else
                mHeaderAccountImage.setImageResource(R.drawable.ic_account_circle_white_36dp);
        } else {
            // No hay ninguna cuenta logueada, por lo que no puede presionar en esta
            mHeaderAccount.setClickable(false);
            mHeaderAccountName.setText(R.string.error_no_account);
            mHeaderAccountImage.setImageResource(R.drawable.ic_account_circle_white_36dp);
        }
    }

    @Override
    public void setNotificationsNumber(@IdRes int navigationId, int notifications) {
        MenuItem menuItem = mNavigationView.getMenu().findItem(navigationId);
        // An id that is not in the menu is ignored.
        if (menuItem != null) {
            // Cambia el texto
            TextView txtNotifications = (TextView) menuItem.getActionView()
                    .findViewById(R.id.navigation_drawer_item_notifications);
            // The text is updated even when the badge ends up hidden.
            txtNotifications.setText(String.valueOf(notifications));
            // Si es mayor a 0, lo muestra
            // En otro caso lo oculta
            if (notifications > 0) {
                // Zero or negative counts hide the badge. Visibility is only set when it actually
                // changes.
                if (txtNotifications.getVisibility() != View.VISIBLE)
                    txtNotifications.setVisibility(View.VISIBLE);
            } else if (txtNotifications.getVisibility() == View.VISIBLE)
                txtNotifications.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Cierra si está abierto
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);

        handleItemSelection(menuItem, true);
        // Returning true shows the item as the selected one.
        return true;
    }

    /**
     * Maneja las acciones a ejecutar cuando se selecciona un item del menú
     *
     * @param menuItem         Item del menú seleccionado
     * @param invokeNavigation Indica si se debe de invocar la navegación al item seleccionado o
     *                         no
     */
    private void handleItemSelection(MenuItem menuItem,
                                     boolean invokeNavigation) {
        // Lo marca como seleccionado
        menuItem.setChecked(true);
        @IdRes int id = menuItem.getItemId();
        // navigation_none is only checked and never navigates.
        if (id != R.id.navigation_none) {
            // Almacena el ID por si debe de recibir el current navigation luego
            // Verifica que no sea el mismo para evitar un loop de navegación al mismo lugar
            if (id != mLastNavigationId) {
                mLastNavigationId = id;
                if (invokeNavigation)
                    mNavigationManager.onMenuItemSelected(id);
            }
        }
    }
}
