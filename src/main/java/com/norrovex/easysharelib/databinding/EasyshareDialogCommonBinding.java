/*
 * Inflates the easyshare_dialog_common layout and binds five text views (acquire, single acquire,
 * cancel, content, title) under a ConstraintLayout root. bind checks them in that order and
 * constructs the binding only after all five resolve. A missing view aborts with a
 * NullPointerException that names the first absent id. Both inflate overloads feed their result
 * into bind.
 */
package com.norrovex.easysharelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrovex.easysharelib.R;

public final class EasyshareDialogCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAcquire;

  @NonNull
  public final TextView tvAcquireSingle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCommonContent;

  @NonNull
  public final TextView tvCommonTitle;

  /**
   * Private, so only bind reaches it, and only after every lookup succeeded; none of these fields
   * can be null.
   */
  private EasyshareDialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAcquire, @NonNull TextView tvAcquireSingle, @NonNull TextView tvCancel,
      @NonNull TextView tvCommonContent, @NonNull TextView tvCommonTitle) {
    this.rootView = rootView;
    this.tvAcquire = tvAcquire;
    this.tvAcquireSingle = tvAcquireSingle;
    this.tvCancel = tvCancel;
    this.tvCommonContent = tvCommonContent;
    this.tvCommonTitle = tvCommonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyshareDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false gives a root with no parent-derived layout params
    // that is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyshareDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, while attaching is left to the check
    // below; a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.easyshare_dialog_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyshareDialogCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if tv_acquire, tv_acquire_single and tv_cancel are found but tv_common_content
    // is not, id holds R.id.tv_common_content at the break. tv_common_title is never looked up,
    // and the message names tv_common_content.
    missingId: {
      id = R.id.tv_acquire;
      TextView tvAcquire = ViewBindings.findChildViewById(rootView, id);
      if (tvAcquire == null) {
        break missingId;
      }

      id = R.id.tv_acquire_single;
      TextView tvAcquireSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvAcquireSingle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_common_content;
      TextView tvCommonContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonContent == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException.
      return new EasyshareDialogCommonBinding((ConstraintLayout) rootView, tvAcquire,
          tvAcquireSingle, tvCancel, tvCommonContent, tvCommonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
