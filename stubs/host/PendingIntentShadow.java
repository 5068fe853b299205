package host;

import android.app.PendingIntent;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * Stands in for the activity manager's hidden getIntentForIntentSender, which Robolectric answers
 * with null: PendingIntent.getIntent() gives the intent the PendingIntent was made with, as the
 * system does for a caller allowed to read it (NotificationReader tells clickable notifications
 * by it). Named in src/test/resources/robolectric.properties (shadows=), so the start and the tests
 * get it.
 */
@Implements(PendingIntent.class)
public class PendingIntentShadow extends ShadowPendingIntent {

    @Implementation
    protected Intent getIntent() {
        Intent intent = getSavedIntent();
        return intent == null ? null : new Intent(intent);
    }
}
