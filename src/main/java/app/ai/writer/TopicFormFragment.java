package app.ai.writer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.ui.screens.BaseScreenFragment;
import helpers.TextHelper;
import analytics.AnalyticsLogger;
import app.prefs.PreferenceStore;
import billing.PlanInfo;
import billing.SubscriptionState;

import com.app.ai.ebook.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Form for the flavours whose creator asks for one text only (a topic, a question, a task...):
 * checks the text, then opens AIResultActivity with the prompt the subclass builds from it, or the
 * premium screen, by the same credit rules as its siblings.
 */
public abstract class TopicFormFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Sent to AIResultActivity as the "type" extra.
     */
    public int contentType = 0;
    public String subject = "";
    public SubscriptionState subscription;
    public PlanInfo savedRequest;

    /**
     * Free credits left; zero means either "not loaded yet" or "none left".
     */
    public int credits = 0;
    /**
     * Reset at each click, so an earlier failed check never blocks a later send.
     */
    public boolean isValid = true;

    public View rootView;
    public PreferenceStore prefs;

    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputLayout topicLayout;
    public TextInputEditText topicEditText;

    /**
     * No-argument constructor for framework re-creation; subscription is a record that is not
     * premium until the host hands a new form the loaded one.
     */
    public TopicFormFragment() {
        this.subscription = new SubscriptionState();
    }

    /**
     * savedRequest may be null; subscription must be set before onClick reads its premium flag.
     */
    public TopicFormFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        this.subject = subject;
        this.contentType = contentType;
        this.subscription = subscription;
        this.savedRequest = savedRequest;
    }

    /**
     * The prompt sent for the current subject.
     */
    public abstract String buildPrompt();

    /**
     * Builds the form; the toolbar and Write button come from the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here (false); the fragment manager adds the view to the container itself.
        this.rootView = inflater.inflate(R.layout.frag_ai_topic, container, false);

        this.prefs = new PreferenceStore(getActivity());

        // The toolbar and Write button belong to the host activity, not to this form's layout.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        this.writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        this.topicLayout = this.rootView.findViewById(R.id.tilTopic);
        this.topicEditText = this.rootView.findViewById(R.id.eTextTopic);

        // Setting the listener replaces any earlier one, so the shared Write button serves
        // whichever form built its view last.
        this.writeButton.setOnClickListener(this);
        this.toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        this.writeButton.setVisibility(View.VISIBLE);

        // The builder starts empty, so the field shows subject alone; a null subject would show
        // "null".
        TextHelper.appendAndSetText(TextHelper.newBuilder(""), subject, this.topicEditText);

        // Credits are only loaded while the field is still 0, so a value already set on this
        // instance survives view re-creation.
        if (this.savedRequest == null) {
            // A stored count of 0 leaves credits at 0, so the count is read again each time the
            // view is built.
            if (this.credits == 0) this.credits = this.prefs.getDefaultMsgCount();
        } else {
            if (this.credits == 0) this.credits = this.savedRequest.availableCount;
        }

        return this.rootView;
    }

    /**
     * Validates the text and either sends the request or redirects to the premium screen,
     * depending on subscription, savedRequest and credits.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            // Trimmed, so a field of only spaces counts as empty and gets the error.
            this.subject = TextHelper.readText(this.topicEditText);
            this.isValid = true;
            if (this.subject.length() == 0) {
                this.topicEditText.setError("Please provide topic/description details");
                this.isValid = false;
            }

            // Premium users always send. Otherwise, with no savedRequest, zero credits redirect
            // and any other count sends, with a plan present or not.
            if (this.isValid) {
                if (!this.subscription.isPremium) {
                    if (this.savedRequest == null) {
                        if (this.credits == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            sendRequest();
                        }
                    } else {
                        if (this.credits == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            sendRequest();
                        }
                    }
                } else {
                    sendRequest();
                }
            }
        }
    }

    /**
     * Logs the prompt and opens the result screen with the prompt, content type and subject as
     * extras.
     */
    public final void sendRequest() {
        // Built after onClick has stored the trimmed field text in subject, so the prompt and the
        // "subject" extra match.
        String msg = buildPrompt();
        // The whole prompt text goes into the analytics event.
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", this.contentType);
        intent.putExtra("subject", this.subject);
        // The last argument is the finishAfter flag BaseActivity passes the same way; true here.
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }

}
