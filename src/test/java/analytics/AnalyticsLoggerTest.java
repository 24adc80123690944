package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.ai.ebook.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.ads.InterstitialAdManager;
import billing.SubscriptionState;
import interstitial.InterstitialAdUnit;

/**
 * The open-intent helper's outcomes: the interstitial first for a non-premium user, the target at
 * once for a premium one, RESULT_OK for a for-result caller with no intent.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {
    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        InterstitialAdManager.instance = null;
        InterstitialAdManager.getInstance().init(context);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        InterstitialAdManager.instance = null;
    }

    void storeUser(boolean premium) {
        SubscriptionState user = new SubscriptionState();
        user.id = 7L;
        user.isPremium = premium;
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString("user_details", new Gson().toJson(user)).commit();
    }

    @Test
    public void openIntent_adFirstForFreeUsers_directForPremium_resultOkWithoutIntent() {
        assertTrue(context.getResources().getBoolean(R.bool.enable_ads));
        InterstitialAdUnit ad = InterstitialAdManager.getInstance().interstitialAd;
        assertNotNull(ad);

        storeUser(false);
        Activity free = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsLogger.openIntent(free, new Intent(Intent.ACTION_VIEW), true, false);
        assertTrue("the ad shows first", ad.shown);
        assertNull(shadowOf(free).peekNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(free).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals(1001, started.requestCode);
        assertFalse(free.isFinishing());

        storeUser(true);
        InterstitialAdUnit next = InterstitialAdManager.getInstance().interstitialAd;
        assertNotNull("a new ad loaded after the dismissal", next);
        Activity premium = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsLogger.openIntent(premium, new Intent(Intent.ACTION_SEND), false, true);
        assertFalse(next.shown);
        assertEquals(Intent.ACTION_SEND, shadowOf(premium).getNextStartedActivity().getAction());
        assertTrue(premium.isFinishing());

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsLogger.openIntent(caller, null, true, true);
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        assertTrue(caller.isFinishing());
    }
}
