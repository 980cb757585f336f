/*
 * Binds the ad-editing layout's twenty views into typed fields: three spinners, three text inputs,
 * three images, two chips with their group, a switch, buttons, text labels and layout containers.
 * inflate loads activity_edit_itemad and passes the root to bind, which looks up each child by id
 * in order. The first view not found stops binding and raises NullPointerException naming that id.
 * The root itself fills both rootView and newadBase.
 */
package com.welritec.antares.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.welritec.antares.R;

/**
 * Implements ViewBinding, so getRoot gives the top view to pass to setContentView.
 */
public final class ActivityEditItemadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch activatead;

  @NonNull
  public final TextView adinfo;

  @NonNull
  public final TextView adphone;

  @NonNull
  public final EditText adprice;

  @NonNull
  public final EditText adtext;

  @NonNull
  public final Button buttonSenditemad;

  @NonNull
  public final Spinner category1;

  @NonNull
  public final Spinner category2;

  @NonNull
  public final Chip chipNew;

  @NonNull
  public final Chip chipUsed;

  @NonNull
  public final Spinner currency;

  @NonNull
  public final TextView myNumBanner;

  /**
   * Same object as rootView, since bind fills it from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout newadBase;

  @NonNull
  public final ConstraintLayout newadLayout1;

  @NonNull
  public final ChipGroup neworused;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final EditText shorttext;

  @NonNull
  public final Button verifyNewad;

  @NonNull
  public final ImageView viewImage;

  @NonNull
  public final ImageView viewImage1;

  @NonNull
  public final ImageView viewImage2;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private ActivityEditItemadBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch activatead, @NonNull TextView adinfo, @NonNull TextView adphone,
      @NonNull EditText adprice, @NonNull EditText adtext, @NonNull Button buttonSenditemad,
      @NonNull Spinner category1, @NonNull Spinner category2, @NonNull Chip chipNew,
      @NonNull Chip chipUsed, @NonNull Spinner currency, @NonNull TextView myNumBanner,
      @NonNull ConstraintLayout newadBase, @NonNull ConstraintLayout newadLayout1,
      @NonNull ChipGroup neworused, @NonNull ScrollView scrollView3, @NonNull EditText shorttext,
      @NonNull Button verifyNewad, @NonNull ImageView viewImage, @NonNull ImageView viewImage1,
      @NonNull ImageView viewImage2) {
    this.rootView = rootView;
    this.activatead = activatead;
    this.adinfo = adinfo;
    this.adphone = adphone;
    this.adprice = adprice;
    this.adtext = adtext;
    this.buttonSenditemad = buttonSenditemad;
    this.category1 = category1;
    this.category2 = category2;
    this.chipNew = chipNew;
    this.chipUsed = chipUsed;
    this.currency = currency;
    this.myNumBanner = myNumBanner;
    this.newadBase = newadBase;
    this.newadLayout1 = newadLayout1;
    this.neworused = neworused;
    this.scrollView3 = scrollView3;
    this.shorttext = shorttext;
    this.verifyNewad = verifyNewad;
    this.viewImage = viewImage;
    this.viewImage1 = viewImage1;
    this.viewImage2 = viewImage2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditItemadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditItemadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false here keeps inflation separate from attaching; the manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_itemad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditItemadBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each step first sets id, so a break leaves the failed id for the error message below.
    missingId: {
      id = R.id.activatead;
      Switch activatead = ViewBindings.findChildViewById(rootView, id);
      if (activatead == null) {
        break missingId;
      }

      id = R.id.adinfo;
      TextView adinfo = ViewBindings.findChildViewById(rootView, id);
      if (adinfo == null) {
        break missingId;
      }

      id = R.id.adphone;
      TextView adphone = ViewBindings.findChildViewById(rootView, id);
      if (adphone == null) {
        break missingId;
      }

      id = R.id.adprice;
      EditText adprice = ViewBindings.findChildViewById(rootView, id);
      if (adprice == null) {
        break missingId;
      }

      id = R.id.adtext;
      EditText adtext = ViewBindings.findChildViewById(rootView, id);
      if (adtext == null) {
        break missingId;
      }

      id = R.id.button_senditemad;
      Button buttonSenditemad = ViewBindings.findChildViewById(rootView, id);
      if (buttonSenditemad == null) {
        break missingId;
      }

      id = R.id.category1;
      Spinner category1 = ViewBindings.findChildViewById(rootView, id);
      if (category1 == null) {
        break missingId;
      }

      id = R.id.category2;
      Spinner category2 = ViewBindings.findChildViewById(rootView, id);
      if (category2 == null) {
        break missingId;
      }

      id = R.id.chip_new;
      Chip chipNew = ViewBindings.findChildViewById(rootView, id);
      if (chipNew == null) {
        break missingId;
      }

      id = R.id.chip_used;
      Chip chipUsed = ViewBindings.findChildViewById(rootView, id);
      if (chipUsed == null) {
        break missingId;
      }

      id = R.id.currency;
      Spinner currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.myNumBanner;
      TextView myNumBanner = ViewBindings.findChildViewById(rootView, id);
      if (myNumBanner == null) {
        break missingId;
      }

      // Needs no lookup and can't fail; the cast requires the root to be a ConstraintLayout, else
      // ClassCastException.
      ConstraintLayout newadBase = (ConstraintLayout) rootView;

      // Searches only below the root, so a nested layout, not the root itself, must carry
      // newad_layout_1.
      id = R.id.newad_layout_1;
      ConstraintLayout newadLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (newadLayout1 == null) {
        break missingId;
      }

      id = R.id.neworused;
      ChipGroup neworused = ViewBindings.findChildViewById(rootView, id);
      if (neworused == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.shorttext;
      EditText shorttext = ViewBindings.findChildViewById(rootView, id);
      if (shorttext == null) {
        break missingId;
      }

      id = R.id.verify_newad;
      Button verifyNewad = ViewBindings.findChildViewById(rootView, id);
      if (verifyNewad == null) {
        break missingId;
      }

      id = R.id.viewImage;
      ImageView viewImage = ViewBindings.findChildViewById(rootView, id);
      if (viewImage == null) {
        break missingId;
      }

      id = R.id.viewImage1;
      ImageView viewImage1 = ViewBindings.findChildViewById(rootView, id);
      if (viewImage1 == null) {
        break missingId;
      }

      id = R.id.viewImage2;
      ImageView viewImage2 = ViewBindings.findChildViewById(rootView, id);
      if (viewImage2 == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as newadBase.
      return new ActivityEditItemadBinding((ConstraintLayout) rootView, activatead, adinfo, adphone,
          adprice, adtext, buttonSenditemad, category1, category2, chipNew, chipUsed, currency,
          myNumBanner, newadBase, newadLayout1, neworused, scrollView3, shorttext, verifyNewad,
          viewImage, viewImage1, viewImage2);
    }
    // getResourceName turns the numeric id into a readable name, e.g. a missing adphone makes the
    // message end with its adphone entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
