/*
 * Wraps the inflated easyshare_fragment_main layout and keeps direct references to eight of its
 * child views. A caller gets one from inflate, which inflates the layout and passes the root to
 * bind, or from bind on a view inflated elsewhere. bind looks up each id in a fixed order and then
 * either builds the binding or throws, naming the first id it could not find. The root must be a
 * FrameLayout.
 */
package com.norrovex.easysharelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrovex.easysharelib.R;

/**
 * Binding for easyshare_fragment_main. It holds the views MainFragment touches, and bind throws if
 * one of them is absent.
 */
public final class EasyshareFragmentMainBinding implements ViewBinding {
  /**
   * The top-level view that bind received, cast to FrameLayout. getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view is set once, in the constructor. None of them can be null, because bind
   * builds no binding when any lookup fails.
   */
  @NonNull
  public final Button btnConnect;

  @NonNull
  public final ImageView ivConnStateCardBg;

  @NonNull
  public final TextView tvFileReceived;

  @NonNull
  public final TextView tvOpenReadNotifPermission;

  @NonNull
  public final TextView tvTopWifiDesc;

  @NonNull
  public final TextView tvUseInstruction1;

  @NonNull
  public final TextView tvUseInstruction2;

  @NonNull
  public final TextView tvUseInstruction21;

  /**
   * The constructor is private, so every instance comes from bind after all eight lookups have
   * succeeded.
   */
  private EasyshareFragmentMainBinding(@NonNull FrameLayout rootView, @NonNull Button btnConnect,
      @NonNull ImageView ivConnStateCardBg, @NonNull TextView tvFileReceived,
      @NonNull TextView tvOpenReadNotifPermission, @NonNull TextView tvTopWifiDesc,
      @NonNull TextView tvUseInstruction1, @NonNull TextView tvUseInstruction2,
      @NonNull TextView tvUseInstruction21) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.ivConnStateCardBg = ivConnStateCardBg;
    this.tvFileReceived = tvFileReceived;
    this.tvOpenReadNotifPermission = tvOpenReadNotifPermission;
    this.tvTopWifiDesc = tvTopWifiDesc;
    this.tvUseInstruction1 = tvUseInstruction1;
    this.tvUseInstruction2 = tvUseInstruction2;
    this.tvUseInstruction21 = tvUseInstruction21;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyshareFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyshareFragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent provides layout params only; attaching happens just below.
    View root = inflater.inflate(R.layout.easyshare_fragment_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, so the lookups search the
    // same subtree in both cases.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the root's descendants by id. This means any root that
   * holds these ids can be bound, not only one from inflate.
   */
  @NonNull
  public static EasyshareFragmentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump past the constructor call. Control only
    // leaves the block through a break, so code after it always runs with id holding a missing
    // view's id.
    missingId: {
      // id is assigned before each lookup so that, on a break, it still names the view that was
      // not found. For example, if tv_file_received is absent, the error reports that id, not
      // btn_connect.
      id = R.id.btn_connect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.iv_conn_state_card_bg;
      ImageView ivConnStateCardBg = ViewBindings.findChildViewById(rootView, id);
      if (ivConnStateCardBg == null) {
        break missingId;
      }

      id = R.id.tv_file_received;
      TextView tvFileReceived = ViewBindings.findChildViewById(rootView, id);
      if (tvFileReceived == null) {
        break missingId;
      }

      id = R.id.tv_open_read_notif_permission;
      TextView tvOpenReadNotifPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenReadNotifPermission == null) {
        break missingId;
      }

      id = R.id.tv_top_wifi_desc;
      TextView tvTopWifiDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTopWifiDesc == null) {
        break missingId;
      }

      id = R.id.tv_use_instruction_1;
      TextView tvUseInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUseInstruction1 == null) {
        break missingId;
      }

      id = R.id.tv_use_instruction_2;
      TextView tvUseInstruction2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUseInstruction2 == null) {
        break missingId;
      }

      id = R.id.tv_use_instruction_2_1;
      TextView tvUseInstruction21 = ViewBindings.findChildViewById(rootView, id);
      if (tvUseInstruction21 == null) {
        break missingId;
      }

      // A root other than FrameLayout throws ClassCastException here.
      return new EasyshareFragmentMainBinding((FrameLayout) rootView, btnConnect,
          ivConnStateCardBg, tvFileReceived, tvOpenReadNotifPermission, tvTopWifiDesc,
          tvUseInstruction1, tvUseInstruction2, tvUseInstruction21);
    }
    // Turns the numeric id into its resource name, in the form package:id/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view surfaces as a NullPointerException whose message carries that
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
