/*
 * Checks the generated view-binding classes. Each one must inflate its layout with its fields
 * pointing at views in that tree, and bind on an empty view must throw a NullPointerException that
 * names the first view it cannot find. The layouts are inflated with the inflater of a started
 * HostActivity, and the main binding is attached to that activity's content frame. For the other
 * bindings, parents are checked only inside each unattached tree.
 */
package com.norrovex.easysharelib.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.norrovex.cm.base.base.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void eachBindingInflatesItsLayoutAndBindsItsViews() {
        // The main layout's fragment container needs a FragmentActivity around it.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = activity.findViewById(android.R.id.content);

        // With attachToRoot true, the root is added to the content frame, which the next assertion
        // checks.
        EasyshareActivityMainBinding main = EasyshareActivityMainBinding.inflate(inflater, parent, true);
        assertSame(parent, main.getRoot().getParent());
        assertSame(main.getRoot(), main.mainContainer.getParent());

        // Inflated with no parent, so the root stays detached and only its children's parents can
        // be checked.
        EasyshareActivityCaptureBinding capture = EasyshareActivityCaptureBinding.inflate(inflater);
        assertSame(capture.getRoot(), capture.previewView.getParent());
        assertSame(capture.getRoot(), capture.viewfinderView.getParent());
        assertSame(capture.getRoot(), capture.ivClose.getParent());

        EasyshareActivityWebBinding web = EasyshareActivityWebBinding.inflate(inflater);
        // The title view sits directly inside the toolbar.
        assertSame(web.toolbar, web.tvTitle.getParent());
        assertTrue(web.webView.getParent() != null);

        EasyshareDialogCommonBinding common = EasyshareDialogCommonBinding.inflate(inflater);
        // For the dialog and fragment bindings, only that one field has a parent and another is
        // non-null are checked.
        assertTrue(common.tvCommonTitle.getParent() != null && common.tvAcquireSingle != null);

        EasyshareDialogConnectFailBinding fail = EasyshareDialogConnectFailBinding.inflate(inflater);
        assertTrue(fail.tvConnectFailTitle.getParent() != null && fail.tvAcquire != null);

        EasyshareDialogRevokeBinding revoke = EasyshareDialogRevokeBinding.inflate(inflater);
        assertTrue(revoke.tvSubtitle3.getParent() != null && revoke.tvCancel != null);

        EasyshareFragmentMainBinding fragment = EasyshareFragmentMainBinding.inflate(inflater);
        assertTrue(fragment.btnConnect.getParent() != null && fragment.tvUseInstruction21 != null);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        try {
            // An empty FrameLayout has no children, so every required lookup misses. The
            // exception's message reports the first one checked, tv_acquire.
            EasyshareDialogConnectFailBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.flyme.linkpc:id/tv_acquire", e.getMessage());
        }
    }
}
