/*
 * Inflates the easyshare_dialog_connect_fail layout and holds its acquire text view and its title
 * text view under a ConstraintLayout root. Both inflate overloads finish in bind, which resolves
 * tv_acquire and then tv_connect_fail_title before calling the private constructor. An absent view
 * produces a NullPointerException naming its id, so a returned binding always has both fields set.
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

public final class EasyshareDialogConnectFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAcquire;

  @NonNull
  public final TextView tvConnectFailTitle;

  private EasyshareDialogConnectFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAcquire, @NonNull TextView tvConnectFailTitle) {
    this.rootView = rootView;
    this.tvAcquire = tvAcquire;
    this.tvConnectFailTitle = tvConnectFailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyshareDialogConnectFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyshareDialogConnectFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.easyshare_dialog_connect_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyshareDialogConnectFailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If tv_acquire is missing, the break happens with id at R.id.tv_acquire, and
    // tv_connect_fail_title is never searched.
    missingId: {
      id = R.id.tv_acquire;
      TextView tvAcquire = ViewBindings.findChildViewById(rootView, id);
      if (tvAcquire == null) {
        break missingId;
      }

      id = R.id.tv_connect_fail_title;
      TextView tvConnectFailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectFailTitle == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout or this cast throws ClassCastException.
      return new EasyshareDialogConnectFailBinding((ConstraintLayout) rootView, tvAcquire,
          tvConnectFailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
