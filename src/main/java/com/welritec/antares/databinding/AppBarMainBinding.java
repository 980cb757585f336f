package com.welritec.antares.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the views of app_bar_main, included in activity_main. The root is the ad list itself, so
 * rootView and recyclerView always hold the same object.
 */
public final class AppBarMainBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    private AppBarMainBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarMainBinding bind(@NonNull View rootView) {
        // The include's id replaces the layout's own id, so the root is cast, not looked up.
        return new AppBarMainBinding((RecyclerView) rootView, (RecyclerView) rootView);
    }
}
