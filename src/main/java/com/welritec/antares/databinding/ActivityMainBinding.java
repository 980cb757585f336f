/*
 * Binds the activity_main layout, whose root is a DrawerLayout, into typed fields for an included
 * app bar and a NavigationView. Either inflate creates the view tree and passes it to bind, or a
 * caller passes an existing tree straight to bind. bind looks up each required child in a fixed
 * order and builds the binding only when all are found. Otherwise it throws, naming the first ID
 * it could not find.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.welritec.antares.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final AppBarMainBinding appBarMain;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final NavigationView navView;

    /**
     * The constructor is private, so instances come only from bind, which passes only views it has
     * already checked for null.
     */
    private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding appBarMain,
                                @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView) {
        this.rootView = rootView;
        this.appBarMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent is passed only so the root can get layout params from it. Attaching is done
        // separately below, so the inflater always returns the layout's own root and never the
        // parent.
        @NonNull
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id = R.id.app_bar_main;
        missingId:
        {
            View appBarMain = ViewBindings.findChildViewById(rootView, id);
            if (appBarMain == null) {
                break missingId;
            }
            // The found view is handed to the nested binding's bind, so the app bar's own children
            // are resolved there and not here.
            AppBarMainBinding binding_appBarMain = AppBarMainBinding.bind(appBarMain);

            // The drawer is the root itself, not a child, so it is obtained by a cast instead of a
            // lookup. A root of any other type throws ClassCastException here, after the app bar
            // check has passed.
            @NonNull DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarMain, drawerLayout, navView);
        }
        // A required view was not found; id holds the missing one
        @NonNull String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
