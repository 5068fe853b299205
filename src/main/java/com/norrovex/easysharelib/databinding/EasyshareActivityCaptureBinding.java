/*
 * Inflates the easyshare_activity_capture layout and keeps typed references to a guideline, a
 * close image, a camera PreviewView and a ViewfinderView. Both inflate overloads end in bind. bind
 * looks up each view by id in a fixed order and only then calls the private constructor, so every
 * public field is non-null once an instance exists. If a view is absent, bind throws
 * NullPointerException naming that view's resource.
 */
package com.norrovex.easysharelib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.zxing.ViewfinderView;
import com.norrovex.easysharelib.R;

public final class EasyshareActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineCloseBtn;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private EasyshareActivityCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineCloseBtn, @NonNull ImageView ivClose,
      @NonNull PreviewView previewView, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.guidelineCloseBtn = guidelineCloseBtn;
    this.ivClose = ivClose;
    this.previewView = previewView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EasyshareActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EasyshareActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attaching happens by hand
    // below, so attachToParent set to true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.easyshare_activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EasyshareActivityCaptureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup so that a break leaves it holding the failing id. For example,
    // if guideline_close_btn is found but iv_close is not, the message names iv_close in the
    // package:id/iv_close form returned by getResourceName.
    missingId: {
      id = R.id.guideline_close_btn;
      Guideline guidelineCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCloseBtn == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new EasyshareActivityCaptureBinding((ConstraintLayout) rootView, guidelineCloseBtn,
          ivClose, previewView, viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
