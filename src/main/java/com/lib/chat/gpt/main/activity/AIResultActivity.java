/*
 * Shows the AI-generated text for one request: it either displays a finished result passed in the
 * intent, or sends the prompt from the intent through Retrofit and types the reply out with a
 * TypeWriter. Three background task runners report back through listener callbacks: the user
 * record, the remaining message count (usageState and messageCount) and the saving of each result.
 * Each successful reply lowers the count, stores it in preferences or in the usage record, and
 * saves the result. A failure shows a retry layout whose click resends the same prompt. The header
 * and footer icons copy, share or mail the text, or open the plans screen.
 */
package com.lib.chat.gpt.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import analytics.AnalyticsLogger;
import api.ErrorResponse;
import share.ShareHelper;
import base.BaseActivity;
import ui.ReviewRequestRunnable;

import com.app.ai.ebook.R;
import com.billing.activity.FetchPlansActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lib.chat.gpt.main.custom.TypeWriter;
import com.lib.chat.gpt.main.model.request.FirebaseAPIRequest;
import com.lib.chat.gpt.main.model.response.ChatResp;

import dialog.LoadingDialog;
import entity.PurchaseHistory;
import entity.UsageState;
import billing.SubscriptionState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import json.JsonParser;
import app.prefs.PreferenceStore;
import tasks.HistoryTaskRunner;
import tasks.ResultTaskRunner;
import tasks.UserTaskRunner;
import helpers.TextHelper;

/**
 * The activity is its own click listener, Retrofit callback and listener for all three task
 * runners, so every asynchronous result lands in a method of this class.
 */
public class AIResultActivity extends BaseActivity implements View.OnClickListener, Callback<ChatResp>, HistoryTaskRunner.Listener, UserTaskRunner.Listener, ResultTaskRunner.Listener {
    public Activity context;
    public LoadingDialog progressDialog;
    public Handler handler;
    public ReviewManager reviewManager;
    /**
     * Remaining message allowance. Zero also means "not loaded yet": onUsageLoaded fills it only
     * while it is still 0.
     */
    public int messageCount = 0;
    public PreferenceStore preferences;
    /**
     * Last successful reply body. The copy, share and mail handlers read its first choice whenever
     * emailResult is empty.
     */
    public ChatResp response;
    public SubscriptionState userInfo;
    public UsageState usageState;
    public HistoryTaskRunner historyTaskRunner;
    public UserTaskRunner userTaskRunner;
    public ResultTaskRunner resultTaskRunner;
    /**
     * The prompt to send. onCreate fills either this or emailResult, so one of them is normally
     * empty.
     */
    public String messageText = "";
    public String emailResult = "";
    public String subject = "";
    /**
     * Chooses the heading in onCreate and is stored with every saved result.
     */
    public int resultType = defaultType;
    public Toolbar toolbar;
    public ImageView topCrown;
    public AppCompatTextView heading;
    public ScrollView mainScroll;
    public RelativeLayout retryLayout;
    public TypeWriter resultWriter;
    public AppCompatImageView mailIcon, bottomCrown, copyIcon, shareIcon;
    public ErrorResponse parsedResponse;

    public static final int defaultType;

    static {
        defaultType = 0;
    }

    @Override
    public
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_result);
        context = this;
        // getExtras() is dereferenced directly, so the intent must carry extras. When "msg" is
        // present the screen sends it as a prompt; otherwise the text under "email_result" is
        // shown as is.
        if (getIntent().getExtras().containsKey("msg"))
            messageText = getIntent().getExtras().getString("msg");
        else
            emailResult = getIntent().getExtras().getString("email_result");
        if (getIntent().getExtras().containsKey("subject"))
            subject = getIntent().getExtras().getString("subject");
        if (getIntent().getExtras().containsKey("type"))
            resultType = getIntent().getExtras().getInt("type");

        AnalyticsLogger.logEvent(0L, "", "", "event_app_ai_result_shown");

        progressDialog = new LoadingDialog(context);
        preferences = new PreferenceStore(context);
        reviewManager = ReviewManagerFactory.create(this);
        handler = new Handler();
        // Parsed from the stored JSON. It can be null, and onResume uses that to start a user
        // fetch.
        userInfo = (SubscriptionState) JsonParser.fromJson(preferences.getUserDetails(), SubscriptionState.class);
        historyTaskRunner = new HistoryTaskRunner(context, this);
        userTaskRunner = new UserTaskRunner(context, this);
        resultTaskRunner = new ResultTaskRunner(context, this);
        initViews();
        // Types 4 through 11 each pick their own heading. Any other value, including the default
        // 0, uses the generic result heading.
        if (resultType == 4) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_characters)).toString());
        } else if (resultType == 5) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_outline)).toString());
        } else if (resultType == 6) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_plot_twist)).toString());
        } else if (resultType == 7) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_rewriter)).toString());
        } else if (resultType == 8) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_title)).toString());
        } else if (resultType == 9) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_content)).toString());
        } else if (resultType == 10) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_article)).toString());
        } else if (resultType == 11) {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_your_reply)).toString());
        } else {
            heading.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_result_page_heading)).toString());
        }

        // The mail icon appears only when the app name contains "Email". This check is
        // case-sensitive, unlike the name checks in sendRequest and onBackPressed.
        if (getResources().getString(R.string.app_name).contains("Email")) {
            mailIcon.setVisibility(View.VISIBLE);
        } else {
            mailIcon.setVisibility(View.GONE);
        }

        resultWriter.setMovementMethod(new ScrollingMovementMethod());

        // A finished result is shown at once, without the typing animation or any request.
        if (emailResult.length() > 0) {
            mainScroll.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            resultWriter.setText(TextHelper.newBuilder("").append(emailResult).toString());
        }
        if (messageText.length() > 0) {
            sendRequest();
        }
    }

    /**
     * Method to initialize views of this screen.
     */
    void initViews() {
        toolbar = findViewById(R.id.toolbar);
        topCrown = findViewById(R.id.imvCrown);
        heading = findViewById(R.id.txtHeading);
        mainScroll = findViewById(R.id.svMain);
        retryLayout = findViewById(R.id.rlRetry);
        resultWriter = findViewById(R.id.txtEmailResult);
        mailIcon = findViewById(R.id.imvMail);
        bottomCrown = findViewById(R.id.imvBottomCrown);
        copyIcon = findViewById(R.id.imvCopyMsg);
        shareIcon = findViewById(R.id.imvShareMsg);

        topCrown.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
        mailIcon.setOnClickListener(this);
        bottomCrown.setOnClickListener(this);
        copyIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Sending request for text result.
     */
    public final void sendRequest() {
        // Connectivity requires an active network that is both connected and available. When
        // offline only a toast appears; the loading dialog is never shown, so nothing is left to
        // dismiss.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
        if (isConnected) {
            progressDialog.show();
            FirebaseAPIRequest request = new FirebaseAPIRequest();
            request.temperature = 0.2;
            request.top_p = 0.2;
            request.n = 1;
            request.prompt = messageText;
            // The app name picks the endpoint: a lowercase name containing "smart" or "chat" uses
            // the chat request, and any other name uses completion. Both replies are parsed as
            // ChatResp and handled by onResponse.
            if (getResources().getString(R.string.app_name).toLowerCase().contains("smart") || getResources().getString(R.string.app_name).toLowerCase().contains("chat")) {
                ShareHelper.getService(context).sendChatRequest(request).enqueue(this);
            } else {
                ShareHelper.getService(context).sendCompletionRequest(request).enqueue(this);
            }
        } else {
            Toast.makeText(context, "You are not connected to Internet.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public
    void onUserLoaded(long userId, SubscriptionState user) {
        this.userInfo = user;
    }

    @Override
    public
    void onPurchaseHistoryLoaded(long userId, List<PurchaseHistory> purchasedtHistory) {

    }

    /**
     * For example, with no usage record and a count of 0 the count comes from the preference
     * default; with a record holding 5 it becomes 5. Later loads leave a non-zero count alone, so
     * a locally decremented value is kept.
     */
    @Override
    public
    void onUsageLoaded(long userId, UsageState historyObject) {
        usageState = historyObject;
        if (historyObject == null) {
            if (messageCount == 0) {
                messageCount = preferences.getDefaultMsgCount();
            }
        } else {
            if (messageCount == 0) {
                messageCount = historyObject.messageCount;
            }
        }
        AnalyticsLogger.logEvent(0L, String.valueOf(messageCount), "", "event_app_chat_message_count_updated");
    }

    /**
     * Parse error response if response not success.
     * Read response body data.
     *
     * @param response error response
     */
    public final void readErrorBody(Response<ChatResp> response) {
        // Joins the error stream line by line without separators and parses the result as
        // ErrorResponse. Any exception on the way is caught, including a null error body or a
        // failed parse, and ends in the toast. An IOException while reading is only printed, and
        // parsing goes on with the partial text.
        try {
            String line = "";
            BufferedReader in = null;
            StringBuilder sb = new StringBuilder();
            in = new BufferedReader(
                    new InputStreamReader(response.errorBody().byteStream()));
            try {

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            in.close();

            parsedResponse = (ErrorResponse) JsonParser.fromJson(sb.toString(), ErrorResponse.class);
            Objects.requireNonNull(parsedResponse);
            // Every error body ends in the generic error toast below.
            Objects.requireNonNull(null);
            throw null;
        } catch (Exception e) {
            Toast.makeText(context, "Error, Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each resume retries the fetches while the fields are still null, because only the listener
     * callbacks fill them.
     */
    @Override
    public
    void onResume() {
        super.onResume();
        if (userInfo == null) {
            userTaskRunner.new FetchTask().execute();
        }
        if (usageState == null) {
            // With no stored user record the usage is looked up under id 0, as the user fetch
            // above reports it.
            historyTaskRunner.new FetchTask(userInfo == null ? 0L : userInfo.id).execute();
        }
    }

    @Override
    public
    void onResponse(Call<ChatResp> call, Response<ChatResp> response) {
        // Success needs both a non-null body and HTTP 200. Any other response reads the error body
        // and shows the retry layout.
        if (response.body() != null && response.code() == 200) {

            if (handler != null) {
                // Posts a review request to run 5 seconds after the result arrives.
                handler.postDelayed(new ReviewRequestRunnable(this), 5000L);
            }

            this.response = response.body();

            int promptCount = response.body().usage.prompt_tokens;
            int completionCount = response.body().usage.completion_tokens;
            int totalCount = response.body().usage.total_tokens;
            AnalyticsLogger.logEvent(0L, "Prompt token = " + promptCount + "\nCompletion Tokens = " + completionCount + "\n Total Tokens = " + totalCount, "", "event_app_ai_result_generated");

            // Worked example with a usage record: a count of 3 becomes 2, limitReached becomes
            // false, and the history update stores 2. A count of 1 becomes 0, which sets
            // limitReached, stores 0 and also runs the user UpdateTask. Without a record, the new
            // count is stored under "default_msg_count" in preferences and committed at once.
            messageCount--;
            if (usageState == null) {
                preferences.editor.putInt("default_msg_count", messageCount);
                preferences.editor.commit();
            } else {
                usageState.messageCount = messageCount;
                if (messageCount == 0) {
                    usageState.limitReached = true;
                    historyTaskRunner.new UpdateTask(true, messageCount, usageState.id).execute();
                    userTaskRunner.new UpdateTask(false, true).execute();
                } else {
                    usageState.limitReached = false;
                    historyTaskRunner.new UpdateTask(false, messageCount, usageState.id).execute();
                }
            }
            AnalyticsLogger.logEvent(0L, String.valueOf(messageCount), "", "event_app_chat_message_count_updated");
            String result = response.body().choices.get(0).message.content.trim();
            mainScroll.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            // Types one character every 30 ms.
            resultWriter.setCharacterDelay(30L);
            // Restart the typing animation with the new text.
            resultWriter.text = TextHelper.concat("", result);
            resultWriter.index = 0;
            resultWriter.setText("");
            // Removes any pending step of an earlier animation before posting the first step, so a
            // retry during typing does not leave two chains adding characters.
            resultWriter.handler.removeCallbacks(resultWriter.characterAdder);
            resultWriter.handler.postDelayed(resultWriter.characterAdder, resultWriter.delay);

            // Crowns are shown only to non-premium users. If userInfo is null, their visibility
            // stays as it was unless the check below hides them.
            if (userInfo != null) {
                if (userInfo.isPremium) {
                    topCrown.setVisibility(View.GONE);
                    bottomCrown.setVisibility(View.GONE);
                } else {
                    topCrown.setVisibility(View.VISIBLE);
                    bottomCrown.setVisibility(View.VISIBLE);
                }
            }
            // When premium is unavailable this overrides the user check and always hides both
            // crowns.
            if (!getResources().getBoolean(R.bool.premium_available)) {
                topCrown.setVisibility(View.GONE);
                bottomCrown.setVisibility(View.GONE);
            }

            // This saves the untrimmed content, while the screen shows the trimmed text; with no
            // stored user record it is saved under id 0.
            resultTaskRunner.new SaveTask(resultType, subject, this.response.choices.get(0).message.content, userInfo == null ? 0L : userInfo.id).execute();
        } else {
            readErrorBody(response);
            retryLayout.setVisibility(View.VISIBLE);
        }
        // The dialog is dismissed on both the success and the error branch, unless the activity is
        // finishing.
        if (!isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public
    void onFailure(Call<ChatResp> call, Throwable throwable) {
        // The whole handler sits in a try block, so a failure while building the toast or
        // dismissing the dialog is only printed.
        try {
            AnalyticsLogger.logEvent(0L, "", throwable.getMessage(), "event_app_ai_result_error_occurred");
            Toast.makeText(context, "Error :- " + throwable.getMessage() + "\nPlease retry", Toast.LENGTH_SHORT).show();
            retryLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public
    void onClick(View view) {
        // The copy, share and mail branches use emailResult when it is non-empty. Otherwise they
        // use the untrimmed content of the last reply, unlike the trimmed text on screen.
        if (view.getId() == R.id.imvCrown) {
            openPlansPage("event_app_ai_result_header_crown_pressed");
        } else if (view.getId() == R.id.rlRetry) {
            AnalyticsLogger.logEvent(0L, "", "", "event_app_ai_result_retry_pressed");
            // Retry resends the same messageText through the same connectivity check and endpoint
            // choice.
            sendRequest();
        } else if (view.getId() == R.id.imvMail) {
            String text = emailResult.length() == 0 ? response.choices.get(0).message.content : emailResult;
            shareViaGmail(text);
        } else if (view.getId() == R.id.imvBottomCrown) {
            openPlansPage("event_app_ai_result_bottom_crown_pressed");
        } else if (view.getId() == R.id.imvCopyMsg) {
            String text = emailResult.length() == 0 ? response.choices.get(0).message.content : emailResult;
            copyToClipboard(text);
        } else if (view.getId() == R.id.imvShareMsg) {
            String text = emailResult.length() == 0 ? response.choices.get(0).message.content : emailResult;
            shareText(text);
        }
    }

    /**
     * The first line becomes the subject and is removed from the body. For example, "Hi\nDear
     * team" gives subject "Hi" and text "Dear team". replace removes every copy of that line
     * followed by a newline, not only the first. A body without a newline keeps the whole text as
     * both subject and body.
     */
    public final void shareViaGmail(String body) {
        AnalyticsLogger.logEvent(0L, "", "", "event_app_ai_result_gmail_pressed");
        String bodyArray[] = body.split("\n");
        String title = bodyArray[0];
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.replace(title + "\n", ""));
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // Prefers a Gmail handler: a package ending in ".gm" or an activity name containing
        // "gmail". When several match, the last one in the query result wins.
        for (final ResolveInfo info : resInfo) if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
            best = info;
        // With no Gmail match the intent is started without a target class or chooser, so the
        // system resolves it.
        if (best != null) emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        startActivity(emailIntent);
    }

    /**
     * Copy clicked message to clipboard.
     */
    public final void copyToClipboard(String msgText) {
        // The text goes onto the system clipboard as plain text labelled "Copied Text", replacing
        // its current contents.
        AnalyticsLogger.logEvent(0L, "", "", "event_app_ai_result_copy_pressed");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", msgText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied successfully, paste any where you want.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Share message to other apps.
     */
    public void shareText(String msgText) {
        AnalyticsLogger.logEvent(0L, "", "", "event_app_ai_result_share_pressed");
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);
        // Wraps the send in a chooser titled with the app name, so the user always picks the
        // target app.
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.app_name)));
    }

    /**
     * This method is used to open the plans screen.
     *
     * @param event_cta_name Event Name on which click occurred, used to send analytics event.
     */
    public final void openPlansPage(String event_cta_name) {
        // The click event is always logged, but the plans screen opens only when premium is
        // available.
        AnalyticsLogger.logEvent(0L, "", "", event_cta_name);
        if (getResources().getBoolean(R.bool.premium_available)) {
            AnalyticsLogger.logEvent(0L, "", "", "event_app_fetching_plans");
            startActivityForResult(new Intent(context, FetchPlansActivity.class), 1002);
        }
    }

    @Override
    public
    boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar up button is handled, and it goes through the same back logic as the
        // system back key.
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, including ones not handled above.
        return true;
    }

    @Override
    public
    void onBackPressed() {
        // Apps whose lowercase name contains "academic" close through the base class's
        // closeScreen; all others simply finish.
        if (getResources().getString(R.string.app_name).toLowerCase().contains("academic")) {
            closeScreen(context, null, true);
        } else {
            finish();
        }
    }
}
