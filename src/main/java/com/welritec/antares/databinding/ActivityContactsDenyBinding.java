/*
 * Holds typed references to the contacts-deny layout's views: a ConstraintLayout root, a
 * LinearLayout, a TextView and a ScrollView. Both inflate methods end in bind, which looks up each
 * child by id and fails with the missing id's resource name.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welritec.antares.R;

public final class ActivityContactsDenyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout2;

  @NonNull
  public final TextView contactsDeny;

  @NonNull
  public final ScrollView scrollView5;

  /**
   * Private, so instances come only from bind once all three views are found.
   */
  private ActivityContactsDenyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout LinearLayout2, @NonNull TextView contactsDeny,
      @NonNull ScrollView scrollView5) {
    this.rootView = rootView;
    this.LinearLayout2 = LinearLayout2;
    this.contactsDeny = contactsDeny;
    this.scrollView5 = scrollView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsDenyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsDenyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; attaching is done by hand below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contacts_deny, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsDenyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in field order, and the first missing view stops the rest.
    missingId: {
      id = R.id.LinearLayout2;
      LinearLayout LinearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (LinearLayout2 == null) {
        break missingId;
      }

      id = R.id.contacts_deny;
      TextView contactsDeny = ViewBindings.findChildViewById(rootView, id);
      if (contactsDeny == null) {
        break missingId;
      }

      id = R.id.scrollView5;
      ScrollView scrollView5 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView5 == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a ConstraintLayout.
      return new ActivityContactsDenyBinding((ConstraintLayout) rootView, LinearLayout2,
          contactsDeny, scrollView5);
    }
    // id still holds the failed lookup, e.g. a missing contacts_deny gives its resource name in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
