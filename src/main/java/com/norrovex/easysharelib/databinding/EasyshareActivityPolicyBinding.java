/*
 * Inflates the easyshare_activity_policy layout and keeps typed references to its MzRecyclerView
 * list and the tv_filings text view under a LinearLayout root. Both inflate forms route through
 * bind, the only caller of the private constructor. bind checks actionList first and tv_filings
 * second, so when both are absent the thrown NullPointerException names actionList.
 */
package com.norrovex.easysharelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrovex.easysharelib.R;

import flyme.support.v7.widget.MzRecyclerView;

public final class EasyshareActivityPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MzRecyclerView actionList;

  @NonNull
  public final TextView tvFilings;

  private EasyshareActivityPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull MzRecyclerView actionList, @NonNull TextView tvFilings) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.tvFilings = tvFilings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyshareActivityPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyshareActivityPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.easyshare_activity_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyshareActivityPolicyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionList;
      MzRecyclerView actionList = ViewBindings.findChildViewById(rootView, id);
      if (actionList == null) {
        break missingId;
      }

      id = R.id.tv_filings;
      TextView tvFilings = ViewBindings.findChildViewById(rootView, id);
      if (tvFilings == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new EasyshareActivityPolicyBinding((LinearLayout) rootView, actionList, tvFilings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
