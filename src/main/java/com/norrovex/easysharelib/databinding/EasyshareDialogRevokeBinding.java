/*
 * Inflates the easyshare_dialog_revoke layout and binds six text views under a LinearLayoutCompat
 * root: a plain TextView for tv_acquire, and AppCompatTextView for cancel, title and three
 * subtitles. bind resolves them in a fixed order and builds the instance only when all six are
 * present, so no public field is null. Otherwise it throws NullPointerException naming the first
 * absent id.
 */
package com.norrovex.easysharelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrovex.easysharelib.R;

public final class EasyshareDialogRevokeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView tvAcquire;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSubtitle1;

  @NonNull
  public final AppCompatTextView tvSubtitle2;

  @NonNull
  public final AppCompatTextView tvSubtitle3;

  @NonNull
  public final AppCompatTextView tvTitle;

  private EasyshareDialogRevokeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView tvAcquire, @NonNull AppCompatTextView tvCancel,
      @NonNull AppCompatTextView tvSubtitle1, @NonNull AppCompatTextView tvSubtitle2,
      @NonNull AppCompatTextView tvSubtitle3, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvAcquire = tvAcquire;
    this.tvCancel = tvCancel;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvSubtitle3 = tvSubtitle3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyshareDialogRevokeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root carries no parent-derived layout params until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyshareDialogRevokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; adding happens below, so attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.easyshare_dialog_revoke, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyshareDialogRevokeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // For example, if tv_acquire, tv_cancel and tv_subtitle1 resolve but tv_subtitle2 does not, id
    // is R.id.tv_subtitle2 at the break. The last two lookups are skipped, and the message names
    // tv_subtitle2.
    missingId: {
      id = R.id.tv_acquire;
      TextView tvAcquire = ViewBindings.findChildViewById(rootView, id);
      if (tvAcquire == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      // The generic lookup result is cast to AppCompatTextView at this assignment, so a tv_cancel
      // of another view class throws ClassCastException rather than the missing-view exception.
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_subtitle1;
      AppCompatTextView tvSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle1 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle2;
      AppCompatTextView tvSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle2 == null) {
        break missingId;
      }

      id = R.id.tv_subtitle3;
      AppCompatTextView tvSubtitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat, the type getRoot returns.
      return new EasyshareDialogRevokeBinding((LinearLayoutCompat) rootView, tvAcquire, tvCancel,
          tvSubtitle1, tvSubtitle2, tvSubtitle3, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
