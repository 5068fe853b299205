package com.norrovex.easysharelib.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void eachBindingInflatesItsLayoutAndBindsItsViews() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);

        EasyshareActivityMainBinding main = EasyshareActivityMainBinding.inflate(inflater, parent, true);
        assertSame(parent, main.getRoot().getParent());
        assertSame(main.getRoot(), main.mainContainer.getParent());

        EasyshareActivityCaptureBinding capture = EasyshareActivityCaptureBinding.inflate(inflater);
        assertSame(capture.getRoot(), capture.previewView.getParent());
        assertSame(capture.getRoot(), capture.viewfinderView.getParent());
        assertTrue(capture.ivClose.isShown() || capture.ivClose.getParent() != null);

        EasyshareActivityWebBinding web = EasyshareActivityWebBinding.inflate(inflater);
        assertSame(web.toolbar, web.tvTitle.getParent());
        assertTrue(web.webView.getParent() != null);

        EasyshareDialogCommonBinding common = EasyshareDialogCommonBinding.inflate(inflater);
        assertTrue(common.tvCommonTitle.getText().length() >= 0 && common.tvAcquireSingle != null);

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
            EasyshareDialogConnectFailBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.flyme.linkpc:id/tv_acquire", e.getMessage());
        }
    }
}
