/*
 * Robolectric tests for AIResultActivity, opened as the E-Book writer form opens it and answered
 * by an AiTextServer on loopback. setUp closes and drops any AppDatabase instance, initialises
 * StartupManager and starts the server. tearDown stops the server and closes the database again.
 * Each test opens the activity with "msg", "type" 0 and "subject" extras, then lets awaitReply
 * pump the main looper until the progress dialog closes. The tests then check the shown views, the
 * credit count in preferences, the rows saved in the "results" table, the typed-out text with its
 * later rating dialog, and the copy, share and crown actions. An error reply and a disconnected
 * network are checked separately.
 */
package com.lib.chat.gpt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import aiserver.AiTextServer;
import startup.StartupManager;
import tasks.AppDatabase;

/**
 * The result screen as the E-Book writer form opens it, with the AI stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class AIResultActivityTest {
    /**
     * The prompt the writer form builds with its defaults (Formal, Short, English) for topic
     * Gardening and keyword soil.
     */
    static final String PROMPT = "Write an ebook on Gardening with keywords soil & keep the tone Formal & length Short"
            + " & make it plagiarism free & auto detect the key points language & write in the same detected language English";

    Context context;
    SharedPreferences prefs;
    AiTextServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // A database left open by an earlier test is closed and the singleton dropped, so
        // getInstance opens a fresh one.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
        }
        AppDatabase.instance = null;
        StartupManager.getInstance().init(context);
        // Listens on AiTextServer.DEFAULT_PORT; each test needs it running before the activity is
        // opened, and tearDown stops it.
        server = AiTextServer.start(AiTextServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
        // getInstance returns the current database, or opens one if none was made, so there is
        // always one to close before the singleton is cleared.
        AppDatabase.getInstance(context).close();
        AppDatabase.instance = null;
    }

    /**
     * Type 0 is the writer's type. The "Gardening" subject is what the first test finds in the
     * saved row.
     */
    AIResultActivity open(String msg) {
        Intent intent = new Intent(context, AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", 0);
        intent.putExtra("subject", "Gardening");
        return Robolectric.buildActivity(AIResultActivity.class, intent).setup().get();
    }

    /** Hands the main looper the stand-in's answer: waits for it to be posted, then runs it. */
    static void awaitReply(AIResultActivity activity) {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The server answers on another thread. Each round waits up to 100 ms for a message to
        // reach the main queue, then runs what is queued, for at most 100 rounds (about 10 s)
        // while the dialog shows.
        for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
            main.poll(100);
            main.idle();
        }
        assertFalse("the loading dialog closes on the reply", activity.progressDialog.isShowing());
    }

    int savedResults() {
        // Counts every row of the results table, with no selection or order.
        Cursor cursor = AppDatabase.getInstance(context).getReadableDatabase().query("results", null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void reply_isTypedOut_takesOneCredit_isSaved_copiedShared_thenRating() {
        AIResultActivity activity = open(PROMPT);
        // The dialog is checked straight after setup(), before the looper has run the reply.
        assertTrue("loading dialog shown while waiting", ShadowDialog.getShownDialogs().contains(activity.progressDialog));
        awaitReply(activity);
        assertEquals(context.getString(R.string.label_result_page_heading), activity.heading.getText().toString());
        assertEquals(View.VISIBLE, activity.mainScroll.getVisibility());
        assertEquals(View.GONE, activity.retryLayout.getVisibility());
        assertEquals(View.GONE, activity.mailIcon.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomCrown.getVisibility());
        // After one successful reply the stored free count reads 2.
        assertEquals(2, prefs.getInt("default_msg_count", -1));
        // AiTextServer.compose gives the text the server answers this prompt with. Comparisons use
        // trimmed text on both sides.
        String expected = AiTextServer.compose(PROMPT).trim();
        Cursor cursor = AppDatabase.getInstance(context).getReadableDatabase().query("results",
                new String[]{"type", "subject", "content"}, null, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The saved row keeps the intent's type (0) and subject alongside the reply text.
        assertEquals(0, cursor.getInt(0));
        assertEquals("Gardening", cursor.getString(1));
        assertEquals(expected, cursor.getString(2).trim());
        cursor.close();

        // At 4.9 s the review handler is still set, no rating dialog has replaced the progress
        // dialog as the latest, and the reply is not fully typed out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNotNull("no review request before 5 s", activity.handler);
        assertEquals(activity.progressDialog, ShadowDialog.getLatestDialog());
        assertFalse(expected.contentEquals(activity.resultWriter.getText()));
        // Advances the clock a second at a time, at most 60 times, until the typed-out text
        // matches the whole reply.
        for (int i = 0; i < 60 && !expected.contentEquals(activity.resultWriter.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(expected, activity.resultWriter.getText().toString());
        // no Play Store here: the review request fails and the rating dialog stands in
        assertNull(activity.handler);
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals(context.getString(R.string.rate_btn_pos), rating.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ShadowActivity shadow = shadowOf(activity);
        // Starts recorded so far are dropped, so the next one read is the rating button's.
        shadow.clearNextStartedActivities();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + context.getPackageName(), shadow.getNextStartedActivity().getDataString());

        activity.copyIcon.performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        activity.shareIcon.performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT).trim());
        activity.topCrown.performClick();
        ShadowActivity.IntentForResult plans = shadow.getNextStartedActivityForResult();
        assertEquals(FetchPlansActivity.class.getName(), plans.intent.getComponent().getClassName());
        // Both crowns start FetchPlansActivity for a result with request code 1002.
        assertEquals(1002, plans.requestCode);
        activity.bottomCrown.performClick();
        assertEquals(1002, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void noStoredUserRecord_replyStillTakesACreditAndIsSaved() {
        // With the user record removed, the credit is still taken from default_msg_count and the
        // reply is still saved.
        prefs.edit().remove("user_details").commit();
        AIResultActivity activity = open(PROMPT);
        awaitReply(activity);
        assertEquals(View.VISIBLE, activity.mainScroll.getVisibility());
        assertEquals(2, prefs.getInt("default_msg_count", -1));
        assertEquals(1, savedResults());
    }

    @Test
    public void errorBody_showsRetry_retrySendsAgain_noCreditTaken() {
        // A blank prompt makes the server answer with an error body, which is parsed into
        // parsedResponse with type invalid_request_error.
        AIResultActivity activity = open("   ");
        awaitReply(activity);
        assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
        assertEquals(View.GONE, activity.mainScroll.getVisibility());
        assertEquals("invalid_request_error", activity.parsedResponse.error.type);
        assertEquals("Error, Please try again", ShadowToast.getTextOfLatestToast());

        // Retry sends the same prompt again, so the dialog shows straight away and the second
        // error adds a second toast.
        activity.retryLayout.performClick();
        assertTrue("sent again", activity.progressDialog.isShowing());
        awaitReply(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, activity.retryLayout.getVisibility());
        // After failures only, default_msg_count is never written and nothing is saved.
        assertFalse(prefs.contains("default_msg_count"));
        assertEquals(0, savedResults());
        // The review handler is left in place, so no rating request was made after a failure.
        assertNotNull("no review request after a failure", activity.handler);
    }

    @Test
    public void noNetwork_onlyToasts() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports a disconnected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AIResultActivity activity = open(PROMPT);
        // Offline, the activity only toasts: no dialog, and neither the result nor the retry view
        // is shown.
        assertEquals("You are not connected to Internet.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getShownDialogs().contains(activity.progressDialog));
        assertEquals(View.GONE, activity.retryLayout.getVisibility());
        assertEquals(View.GONE, activity.mainScroll.getVisibility());
    }
}
