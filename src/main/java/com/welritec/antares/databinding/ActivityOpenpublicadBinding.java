/*
 * Binds the activity_openpublicad layout into typed fields: text views, an image slider, a
 * floating action button, a star image view and an inner ConstraintLayout. inflate creates the
 * tree and hands it to bind. bind first casts the root, then looks up the child views in a fixed
 * order. It builds the binding only when every lookup succeeds; otherwise it throws an exception
 * naming the first missing ID.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.denzcoskun.imageslider.ImageSlider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welritec.antares.R;

public final class ActivityOpenpublicadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This field refers to the same object as the private root returned by getRoot, because both
     * are filled from the one rootView cast in bind.
     */
    @NonNull
    public final ConstraintLayout BaseLayout;
    @NonNull
    public final TextView adcurrency;
    @NonNull
    public final TextView adneworused;
    @NonNull
    public final TextView adprice;
    @NonNull
    public final FloatingActionButton contFloating;
    @NonNull
    public final TextView fullDescriprion;
    @NonNull
    public final ImageSlider imageSlider;
    @NonNull
    public final ConstraintLayout linearLayout2;
    @NonNull
    public final TextView shortDescription;
    @NonNull
    public final ImageView starFav;

    /**
     * The constructor is private and is called only by bind, after every child lookup has returned
     * a non-null view.
     */
    private ActivityOpenpublicadBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout BaseLayout,
                                        @NonNull TextView adcurrency, @NonNull TextView adneworused,
                                        @NonNull TextView adprice, @NonNull FloatingActionButton contFloating,
                                        @NonNull TextView fullDescriprion, @NonNull ImageSlider imageSlider,
                                        @NonNull ConstraintLayout linearLayout2, @NonNull TextView shortDescription,
                                        @NonNull ImageView starFav) {
        this.rootView = rootView;
        this.BaseLayout = BaseLayout;
        this.adcurrency = adcurrency;
        this.adneworused = adneworused;
        this.adprice = adprice;
        this.contFloating = contFloating;
        this.fullDescriprion = fullDescriprion;
        this.imageSlider = imageSlider;
        this.linearLayout2 = linearLayout2;
        this.shortDescription = shortDescription;
        this.starFav = starFav;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOpenpublicadBinding inflate(@NonNull LayoutInflater inflater) {
        // This form passes a null parent without attaching. The caller must place the returned
        // root itself, for example with setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOpenpublicadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot stays false, so the inflater returns the layout root. The optional attach
        // is done by hand below.
        @NonNull
        View root = inflater.inflate(R.layout.activity_openpublicad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOpenpublicadBinding bind(@NonNull View rootView) {
        // Unlike the other lookups, this cast runs before the labeled block. A root that is not a
        // ConstraintLayout throws ClassCastException before any child is checked, so no missing-ID
        // message is produced in that case.
        @NonNull ConstraintLayout BaseLayout = (ConstraintLayout) rootView;

        // id always names the lookup in progress, so a break leaves it on the view that was
        // absent. If full_descriprion were missing, for example, the first four lookups would
        // succeed and the message would name full_descriprion.
        int id = R.id.adcurrency;
        missingId:
        {
            TextView adcurrency = ViewBindings.findChildViewById(rootView, id);
            if (adcurrency == null) {
                break missingId;
            }

            id = R.id.adneworused;
            TextView adneworused = ViewBindings.findChildViewById(rootView, id);
            if (adneworused == null) {
                break missingId;
            }

            id = R.id.adprice;
            TextView adprice = ViewBindings.findChildViewById(rootView, id);
            if (adprice == null) {
                break missingId;
            }

            id = R.id.cont_floating;
            FloatingActionButton contFloating = ViewBindings.findChildViewById(rootView, id);
            if (contFloating == null) {
                break missingId;
            }

            id = R.id.full_descriprion;
            TextView fullDescriprion = ViewBindings.findChildViewById(rootView, id);
            if (fullDescriprion == null) {
                break missingId;
            }

            id = R.id.image_slider;
            // The slider comes from an image slider library. The generic lookup casts to it, so a
            // different view type under this ID throws ClassCastException instead of breaking.
            ImageSlider imageSlider = ViewBindings.findChildViewById(rootView, id);
            if (imageSlider == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            // This ConstraintLayout is a child of the root, so it needs a lookup and a null check.
            // The root itself is covered by the cast above.
            ConstraintLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.short_description;
            TextView shortDescription = ViewBindings.findChildViewById(rootView, id);
            if (shortDescription == null) {
                break missingId;
            }

            id = R.id.star_fav;
            ImageView starFav = ViewBindings.findChildViewById(rootView, id);
            if (starFav == null) {
                break missingId;
            }

            // rootView and BaseLayout are passed as the same object, which fills both the private
            // root and the public field.
            return new ActivityOpenpublicadBinding((ConstraintLayout) rootView, BaseLayout, adcurrency, adneworused,
                adprice, contFloating, fullDescriprion, imageSlider, linearLayout2, shortDescription, starFav);
        }
        // A required view was not found; id holds the missing one
        @NonNull String missingId = rootView.getResources().getResourceName(id);
        // The ID is turned into its package:type/entry resource name, so the exception text names
        // the view as it is written in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
