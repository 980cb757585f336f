/*
 * Binds the login layout's five views, an e-mail label, two link labels, a rules check box and a
 * Google sign-in button, under a ConstraintLayout root. Both inflate methods end in bind, which
 * finds each child by id in a fixed order and stops at the first one missing with a
 * NullPointerException naming it.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.common.SignInButton;
import com.welritec.antares.R;

public final class ActivityLoginActvityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView link1;

  @NonNull
  public final TextView link2;

  @NonNull
  public final CheckBox rulescheckBox;

  @NonNull
  public final SignInButton signInButton;

  /**
   * Private, so a binding exists only after bind has found every view.
   */
  private ActivityLoginActvityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView email,
      @NonNull TextView link1, @NonNull TextView link2, @NonNull CheckBox rulescheckBox,
      @NonNull SignInButton signInButton) {
    this.rootView = rootView;
    this.email = email;
    this.link1 = link1;
    this.link2 = link2;
    this.rulescheckBox = rulescheckBox;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginActvityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginActvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; attachment is done separately so that bind always gets this
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_login_actvity, parent, false);
    if (attachToParent) {
      // Called only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginActvityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The order of the lookups decides which missing id is reported when several are absent.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.link1;
      TextView link1 = ViewBindings.findChildViewById(rootView, id);
      if (link1 == null) {
        break missingId;
      }

      id = R.id.link2;
      TextView link2 = ViewBindings.findChildViewById(rootView, id);
      if (link2 == null) {
        break missingId;
      }

      id = R.id.rulescheckBox;
      CheckBox rulescheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rulescheckBox == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The cast fails if the layout's root is not a ConstraintLayout.
      return new ActivityLoginActvityBinding((ConstraintLayout) rootView, email, link1, link2,
          rulescheckBox, signInButton);
    }
    // Reached only through a break, with id set to the view that was not found, e.g.
    // sign_in_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
