/*
 * Shows a form that collects a topic, keywords and a language, checks it when the activity's write
 * button is pressed, and hands a prompt asking for ebook titles to AIResultActivity. onCreateView
 * binds the views, fills the language dropdown from a string array and attaches
 * TitleLanguageClickListener. That listener writes the chosen label back into the public language
 * field and shows or hides the free-text language field. onClick copies the inputs into fields and
 * marks every empty one with an error. When all pass, it calls submitTitleRequest, or opens the
 * subscription screen for a non-premium user whose selectedMode is zero.
 */
package draritia.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import adapters.ChoiceAdapter;
import analytics.AnalyticsLogger;
import billing.PlanInfo;
import billing.SubscriptionState;
import colors.ColorUtils;
import models.OptionItem;
import app.prefs.PreferenceStore;
import helpers.TextHelper;
import app.ui.screens.BaseScreenFragment;
import com.app.ai.ebook.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

/**
 * Fields are public; TitleLanguageClickListener reads languageOptions, languageDropdown and
 * otherLanguageLayout through its fragment reference and writes language.
 */
public class EbookTitleFragment extends BaseScreenFragment implements View.OnClickListener {

    public ChoiceAdapter languageAdapter;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout languageLayout;
    public TextInputEditText keywordsInput;
    public TextInputEditText otherLanguageInput;
    public TextInputEditText topicInput;
    public TextInputLayout otherLanguageLayout;
    public AppCompatButton generateButton;
    public String keywords = "";
    public ArrayList<OptionItem> languageOptions;
    public String language = "";
    public View rootView;
    /**
     * Zero is the unset value: onCreateView replaces it only while it is zero, and onClick sends a
     * non-premium user to the subscription screen while it stays zero.
     */
    public int selectedMode = 0;
    public PlanInfo savedEbook;
    public SubscriptionState premiumState;
    public PreferenceStore usageLimiter;
    public Toolbar toolbar;
    public String topic = "";
    public int type = 0;
    public boolean isValid = true;

    /**
     * Android uses this constructor to recreate the fragment. Fields given to the other
     * constructor are not restored by it; premiumState is a record that is not premium.
     */
    public EbookTitleFragment(){
        this.premiumState = new SubscriptionState();
    }

    /**
     * topic is passed to the topic input in onCreateView, type is forwarded unchanged as the
     * "type" extra, and a non-null savedEbook supplies the starting selectedMode.
     */
    public EbookTitleFragment(String topic, int type, SubscriptionState premiumState, PlanInfo savedEbook) {
        this.topic = topic;
        this.type = type;
        this.premiumState = premiumState;
        this.savedEbook = savedEbook;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.frag_ai_ebook_title, viewGroup, false);
        usageLimiter = new PreferenceStore(getActivity());
        // The toolbar and the write button are found in the activity's layout, not rootView;
        // setting this fragment as the button's listener replaces any listener the button had
        // before.
        toolbar = getActivity().findViewById(R.id.toolbar);
        generateButton = getActivity().findViewById(R.id.btnWriteForMe);
        topicInput = rootView.findViewById(R.id.eTextTopic);
        keywordsInput = rootView.findViewById(R.id.eTextKeywords);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);
        generateButton.setOnClickListener(this);
        toolbar.setTitle("" + getResources().getString(R.string.label_ebook_title));
        generateButton.setVisibility(View.VISIBLE);
        TextHelper.setPrefixedText(new StringBuilder(""), topic, topicInput);
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        // The count comes from savedEbook when one was given, else from the stored default; the
        // zero checks keep a value this instance already holds when the view is rebuilt. For
        // example, availableCount 3 gives selectedMode 3 and a press submits, while 0 sends a
        // non-premium user to the subscription screen.
        if (savedEbook == null) {
            if (selectedMode == 0) {
                selectedMode = usageLimiter.getDefaultMsgCount();
            }
        } else {
            if (selectedMode == 0) {
                selectedMode = savedEbook.availableCount;
            }
        }
        // Each label becomes one OptionItem, kept in array order; TitleLanguageClickListener reads
        // this list by the clicked position.
        String stringArray[] = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = stringArray[i];
            languageOptions.add(optionItem);
        }

        languageDropdown.setOnItemClickListener(new TitleLanguageClickListener(this));
        // The first label is the default choice; the array must hold at least one label, since
        // index 0 is read here.
        language = languageOptions.get(0).label;
        TextHelper.setDropdownText(new StringBuilder(""), language, languageDropdown, false);
        if (languageOptions != null && languageOptions.size() > 0) {
            // An adapter kept from an earlier onCreateView on this instance is given the new list
            // and refreshed instead of being rebuilt.
            if (languageAdapter == null) {
                languageAdapter = new ChoiceAdapter(getActivity(), languageOptions);
                languageDropdown.setAdapter(languageAdapter);
            } else {
                languageAdapter.items = languageOptions;
                languageDropdown.setAdapter(languageAdapter);
                languageDropdown.invalidate();
                languageAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }

    @Override
    public void openPremiumScreen(String string) {
        // The event is logged on every call, but the subscription screen opens only when the
        // premium_available boolean resource is true, using request code 100.
        AnalyticsLogger.logEvent(0L, "", "", string);
        if (getResources().getBoolean(R.bool.premium_available)) {
            startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            topic = TextHelper.textOf(topicInput);
            keywords = TextHelper.textOf(keywordsInput);
            // isValid is reset on each press and every check runs, so all empty fields show their
            // errors together and an earlier failure does not block a corrected form.
            isValid = true;
            if (topic.length() == 0) {
                topicInput.setError("Please enter topic/description details");
                isValid = false;
            }
            if (keywords.length() == 0) {
                keywordsInput.setError("Please enter keywords details");
                isValid = false;
            }

            // An empty "other" field clears language, so the check below also
            // rejects it and adds its own error on the dropdown.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.textOf(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // This check runs after the other-language step, so it sees the typed value when that
            // field is shown and the dropdown label otherwise.
            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                isValid = false;
            }

            if (isValid) {
                // Without premium, a zero mode redirects to the subscription screen;
                // any other mode sends the request.
                if (!premiumState.isPremium) {
                    if (savedEbook != null) {
                        if (selectedMode == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            submitTitleRequest();
                        }
                    } else {
                        if (selectedMode == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            submitTitleRequest();
                        }
                    }
                } else {
                    submitTitleRequest();
                }
            }
        }
    }

    /**
     * The prompt's opening words; EbookOutlineFragment asks for an outline instead.
     */
    public String promptStart() {
        // submitTitleRequest is final, so the opening words of the prompt change only through this
        // method.
        return "Write ebook Titles for topic ";
    }

    public final void submitTitleRequest() {
        // The prompt is the opening words, topic, keywords and language joined by fixed phrases.
        // With topic "Gardening", keywords "soil, seeds" and language "English" it reads "Write
        // ebook Titles for topic Gardening and keywords soil, seeds & auto detect the key points
        // language & write in the same detected language English".
        final StringBuilder sb = new StringBuilder(promptStart());
        sb.append(topic);
        sb.append(" and keywords ");
        sb.append(keywords);
        sb.append(" & auto detect the key points language & write in the same detected language ");
        sb.append(language);
        String string = sb.toString();
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", string), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        // The result screen gets the prompt as "msg", the constructor's type as "type" and the
        // typed topic as "subject".
        intent.putExtra("msg", string);
        intent.putExtra("type", type);
        intent.putExtra("subject", topic);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }
}
