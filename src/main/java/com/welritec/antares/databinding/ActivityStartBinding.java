/*
 * Binds the activity_start layout, a ConstraintLayout root with a LinearLayout and a ProgressBar,
 * into typed fields. inflate builds the tree and passes it to bind, which checks the two children
 * in order. bind returns a binding only if both exist; otherwise it throws, naming the first
 * missing ID.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welritec.antares.R;

public final class ActivityStartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout LinearLayout2;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * The constructor is private and is reached only from bind, once both children have been
     * found.
     */
    private ActivityStartBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout LinearLayout2,
                                 @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.LinearLayout2 = LinearLayout2;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout root. The explicit addView
        // below attaches it when the caller asks.
        @NonNull
        View root = inflater.inflate(R.layout.activity_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStartBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a null result leaves it naming that view. LinearLayout2
        // is checked before progressBar, so if both are missing only LinearLayout2 is reported.
        int id = R.id.LinearLayout2;
        missingId:
        {
            LinearLayout LinearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayout2 == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only at this point, so a wrong root type shows
            // up as ClassCastException after both children have been found.
            return new ActivityStartBinding((ConstraintLayout) rootView, LinearLayout2, progressBar);
        }
        // A required view was not found; id holds the missing one
        @NonNull String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
