/*
 * View binding whose getRoot returns whatever LinearLayout was assigned to its public root field.
 */
package com.ixnelia.core.permission.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PermissionxPermissionItemBinding implements ViewBinding {
    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
