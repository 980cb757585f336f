/*
 * Binds the activity_settings layout into typed fields: a spinner, two switches, two buttons, text
 * views, a check image and a masked phone input. inflate builds the tree from the layout resource
 * and passes it to bind. bind resolves each view in field order and casts the root for the
 * settings field. If any lookup returns null, it throws, naming that ID; otherwise it returns a
 * binding whose fields are all non-null.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.welritec.antares.R;

public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Spinner adDateLim;
    @NonNull
    public final ImageView phoneChek;
    /**
     * Refers to the same object as the root returned by getRoot, because bind fills both from the
     * one rootView.
     */
    @NonNull
    public final ConstraintLayout settings;
    @NonNull
    public final Switch settingsGroupSwitch;
    @NonNull
    public final Switch settingsIndividualSwitch;
    @NonNull
    public final Button settingsPhoneVerify;
    @NonNull
    public final Button settingsRevoke;
    @NonNull
    public final TextView settingsTextView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final MaskedEditText userPhoneInput;

    /**
     * The constructor is private and called only from bind. Its parameters follow the same order
     * as the lookups there.
     */
    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner adDateLim,
                                    @NonNull ImageView phoneChek, @NonNull ConstraintLayout settings,
                                    @NonNull Switch settingsGroupSwitch, @NonNull Switch settingsIndividualSwitch,
                                    @NonNull Button settingsPhoneVerify, @NonNull Button settingsRevoke,
                                    @NonNull TextView settingsTextView2, @NonNull TextView textView3,
                                    @NonNull MaskedEditText userPhoneInput) {
        this.rootView = rootView;
        this.adDateLim = adDateLim;
        this.phoneChek = phoneChek;
        this.settings = settings;
        this.settingsGroupSwitch = settingsGroupSwitch;
        this.settingsIndividualSwitch = settingsIndividualSwitch;
        this.settingsPhoneVerify = settingsPhoneVerify;
        this.settingsRevoke = settingsRevoke;
        this.settingsTextView2 = settingsTextView2;
        this.textView3 = textView3;
        this.userPhoneInput = userPhoneInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the inflated root has no parent layout params until the
        // caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The inflater never attaches the tree here. When attachToParent is true, the root is
        // added to the parent in the next step instead.
        @NonNull
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Each lookup first stores its ID in id, so a break leaves id on the view that failed. If
        // settings_revoke were absent, for example, the first five checks would pass and the
        // message would name settings_revoke.
        int id = R.id.ad_date_lim;
        missingId:
        {
            Spinner adDateLim = ViewBindings.findChildViewById(rootView, id);
            if (adDateLim == null) {
                break missingId;
            }

            id = R.id.phone_chek;
            ImageView phoneChek = ViewBindings.findChildViewById(rootView, id);
            if (phoneChek == null) {
                break missingId;
            }

            // This cast runs inside the block, after ad_date_lim and phone_chek are found. A
            // missing one of those two is reported first; a wrong root type then throws
            // ClassCastException here.
            @NonNull ConstraintLayout settings = (ConstraintLayout) rootView;

            id = R.id.settings_group_switch;
            Switch settingsGroupSwitch = ViewBindings.findChildViewById(rootView, id);
            if (settingsGroupSwitch == null) {
                break missingId;
            }

            id = R.id.settings_individual_switch;
            Switch settingsIndividualSwitch = ViewBindings.findChildViewById(rootView, id);
            if (settingsIndividualSwitch == null) {
                break missingId;
            }

            id = R.id.settings_phone_verify;
            Button settingsPhoneVerify = ViewBindings.findChildViewById(rootView, id);
            if (settingsPhoneVerify == null) {
                break missingId;
            }

            id = R.id.settings_revoke;
            Button settingsRevoke = ViewBindings.findChildViewById(rootView, id);
            if (settingsRevoke == null) {
                break missingId;
            }

            id = R.id.settings_textView2;
            TextView settingsTextView2 = ViewBindings.findChildViewById(rootView, id);
            if (settingsTextView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.user_phone_input;
            // The masked input comes from a third-party library. The generic lookup casts to it,
            // so a plain EditText under this ID would throw ClassCastException, not take the
            // missing-ID path.
            MaskedEditText userPhoneInput = ViewBindings.findChildViewById(rootView, id);
            if (userPhoneInput == null) {
                break missingId;
            }

            // rootView is cast again for the private root, which is the same object as settings.
            return new ActivitySettingsBinding((ConstraintLayout) rootView, adDateLim, phoneChek, settings,
                    settingsGroupSwitch, settingsIndividualSwitch, settingsPhoneVerify, settingsRevoke, settingsTextView2,
                    textView3, userPhoneInput);
        }
        // A required view was not found; id holds the missing one
        @NonNull String missingId = rootView.getResources().getResourceName(id);
        // The message uses the resource's package:type/entry name, not the raw integer, so the
        // missing view can be found in the layout by name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
