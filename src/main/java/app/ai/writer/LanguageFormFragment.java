/*
 * Collects key points and a language, checks them when the host activity's Write button is
 * pressed, and opens AIResultActivity with a jokes prompt. onCreateView must run first: it finds
 * the views, loads the credit count and seeds the language dropdown from the first array entry. A
 * LanguageFormItemClickListener built with this fragment handles picks. onClick reads language,
 * swaps in a typed "other" value, then either sends or calls openPremiumScreen.
 */
package app.ai.writer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.ui.screens.BaseScreenFragment;
import helpers.TextHelper;
import adapters.ChoiceAdapter;
import analytics.AnalyticsLogger;
import colors.ColorUtils;
import app.prefs.PreferenceStore;
import models.OptionItem;
import billing.PlanInfo;
import billing.SubscriptionState;

import com.app.ai.ebook.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

/**
 * Jokes form: key points and a language, sent to AIResultActivity as one prompt.
 */
public class LanguageFormFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Only forwarded as the "type" extra; nothing here branches on it.
     */
    public int contentType = 0;
    public String subject = "";
    public SubscriptionState subscription;
    /**
     * Decides the credit source: availableCount when set, the preference count when null.
     */
    public PlanInfo savedRequest;
    public String language = "";

    /**
     * Free credits left; zero means either "not loaded yet" or "none left".
     */
    public int credits = 0;
    /**
     * Recomputed on each Write click, starting from true.
     */
    public boolean isValid = true;

    public View rootView;
    public PreferenceStore prefs;

    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText keyPointsEditText;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageSelect;
    public ArrayList<OptionItem> languages;
    public ChoiceAdapter languageAdapter;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEditText;


    /**
     * No-argument constructor for framework re-creation; subscription is a record that is not
     * premium until the host hands a new form the loaded one.
     */
    public LanguageFormFragment() {
        this.subscription = new SubscriptionState();
    }

    /**
     * savedRequest may be null; subscription must be set before onClick reads its premium flag.
     */
    public LanguageFormFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        this.subject = subject;
        this.contentType = contentType;
        this.subscription = subscription;
        this.savedRequest = savedRequest;
    }

    /**
     * Builds the form; the toolbar and Write button come from the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached; the returned view is placed in container by the framework.
        this.rootView = inflater.inflate(R.layout.frag_ai_translator, container, false);

        this.prefs = new PreferenceStore(getActivity());

        // These views belong to the activity, so the host layout must provide both ids or the
        // calls below fail on null.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        this.writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        this.keyPointsEditText = this.rootView.findViewById(R.id.eTextKeyPoints);

        this.languageLayout = this.rootView.findViewById(R.id.tilSelectLanguage);
        this.languageSelect = this.rootView.findViewById(R.id.acSelectLanguage);
        this.otherLanguageLayout = this.rootView.findViewById(R.id.tilOtherLanguage);
        this.otherLanguageEditText = this.rootView.findViewById(R.id.eTextOtherLanguage);

        // Replaces any listener the shared button already had, so this form handles Write until
        // another form builds its view.
        this.writeButton.setOnClickListener(this);
        this.toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        this.writeButton.setVisibility(View.VISIBLE);

        TextHelper.appendAndSetText(TextHelper.newBuilder(""), subject, this.keyPointsEditText);
        this.languageSelect.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Loads only while credits is zero, so a count already on this instance survives a rebuilt
        // view. Example: no savedRequest and a stored count of 4 gives credits 4.
        if (this.savedRequest == null) {
            if (this.credits == 0) this.credits = this.prefs.getDefaultMsgCount();
        } else {
            if (this.credits == 0) this.credits = this.savedRequest.availableCount;
        }

        // The first entry of the array is the default selection.
        String[] languagesArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        this.languages = new ArrayList<>();
        // Each string becomes an OptionItem in array order, keeping dropdown positions equal to
        // list indexes.
        for (int i = 0; i < languagesArray.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languagesArray[i];
            this.languages.add(item);
        }

        this.languageSelect.setOnItemClickListener(new LanguageFormItemClickListener(this));
        // The language array must have at least one entry, or get(0) throws here.
        this.language = this.languages.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), this.language, this.languageSelect, false);

        // On a rebuilt view of the same instance, the retained adapter gets the new list, is set
        // on the new dropdown and is notified.
        if (this.languageAdapter == null) {
            this.languageAdapter = new ChoiceAdapter(getActivity(), this.languages);
            this.languageSelect.setAdapter(this.languageAdapter);
        } else {
            this.languageAdapter.items = this.languages;
            this.languageSelect.setAdapter(this.languageAdapter);
            this.languageSelect.invalidate();
            this.languageAdapter.notifyDataSetChanged();
        }

        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Other view ids fall through with no effect.
        if (id == R.id.btnWriteForMe) {
            // Re-read each click, so edits after the prefill replace the constructor's subject.
            this.subject = TextHelper.readText(this.keyPointsEditText);
            this.isValid = true;
            if (this.subject.length() == 0) {
                this.keyPointsEditText.setError("Please provide key points");
                this.isValid = false;
            }
            // A visible "other" field replaces the dropdown value with the typed text.
            if (this.otherLanguageLayout.getVisibility() == View.VISIBLE) {
                this.language = TextHelper.readText(this.otherLanguageEditText);
                if (this.language.length() == 0)
                    this.otherLanguageEditText.setError("Please enter other language here");
            }

            // These checks run after the "other" overrides, so an empty typed value fails here.
            if (this.language.length() == 0) {
                this.languageLayout.setError("Please select at least one");
                this.isValid = false;
            }

            // Premium users always send. Otherwise, with no savedRequest, zero credits redirect
            // and any other count sends, with a plan present or not.
            if (this.isValid) {
                // Example: a non-premium user with credits 0 is redirected via openPremiumScreen,
                // while credits 1 leads to sendRequest.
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
     * Example: key points "cats" and language "English" build "Write jokes on cats & Keep the
     * language English"; the fields are used as they stand after onClick's checks.
     */
    public final void sendRequest() {
        final StringBuilder sb = TextHelper.newBuilder("Write jokes on ");
        sb.append(this.subject);
        sb.append(" & Keep the language ");
        sb.append(this.language);
        String msg = sb.toString();
        // Logs the full prompt with the pressed event before the result screen opens.
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", this.contentType);
        intent.putExtra("subject", this.subject);
        // The prompt, the content type and the raw key points go out as the msg, type and subject
        // extras.
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }

}
