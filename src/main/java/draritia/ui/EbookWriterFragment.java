/*
 * Shows a form that collects a topic, keywords, tone, length and language, checks it when the
 * activity's write button is pressed, and hands a prompt asking for a full ebook to
 * AIResultActivity. onCreateView binds the views, fills the three dropdowns from string arrays,
 * preselects each first label and attaches one click listener per dropdown, each built with this
 * fragment. onClick copies the inputs into fields and lets a shown free-text field replace its
 * dropdown value. It then marks every empty value with an error. When all pass, it calls
 * submitEbookRequest, or opens the subscription screen for a non-premium user whose selectedMode
 * is zero.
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
 * Fields are public, and ToneClickListener, LengthClickListener and EbookLanguageClickListener are
 * each handed this fragment; tone, length and language hold the current choices that onClick and
 * submitEbookRequest read.
 */
public class EbookWriterFragment extends BaseScreenFragment implements View.OnClickListener {

    public int type = 0;
    public boolean isValid = true;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton generateButton;
    public TextInputLayout toneLayout;
    public TextInputLayout otherToneLayout;
    public TextInputLayout lengthLayout;
    public TextInputLayout otherLengthLayout;
    public TextInputLayout languageLayout;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText topicInput;
    public TextInputEditText keywordsInput;
    public TextInputEditText otherToneInput;
    public TextInputEditText otherLengthInput;
    public TextInputEditText otherLanguageInput;
    public AutoCompleteTextView toneDropdown;
    public AutoCompleteTextView lengthDropdown;
    public AutoCompleteTextView languageDropdown;
    public String topic = "";
    public String keywords = "";
    public String tone = "";
    public String length = "";
    public String language = "";
    public ArrayList<OptionItem> toneOptions;
    public ArrayList<OptionItem> lengthOptions;
    public ArrayList<OptionItem> languageOptions;
    public ChoiceAdapter toneAdapter;
    public ChoiceAdapter lengthAdapter;
    public ChoiceAdapter languageAdapter;
    public PreferenceStore usageLimiter;
    public SubscriptionState premiumState;
    public PlanInfo savedEbook;
    /**
     * Zero is the unset value: onCreateView replaces it only while it is zero, and onClick sends a
     * non-premium user to the subscription screen while it stays zero.
     */
    public int selectedMode = 0;

    /**
     * Android recreates fragments through this no-arg constructor, so topic stays empty, type and
     * savedEbook keep their defaults, and premiumState is a record that is not premium.
     */
    public EbookWriterFragment(){
        this.premiumState = new SubscriptionState();
    }

    /**
     * topic is passed to the topic input in onCreateView, type picks the toolbar title and is
     * forwarded as the "type" extra, and a non-null savedEbook supplies the starting selectedMode.
     */
    public EbookWriterFragment(String topic, int type, SubscriptionState premiumState, PlanInfo savedEbook){
        this.topic = topic;
        this.type = type;
        this.premiumState = premiumState;
        this.savedEbook = savedEbook;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.frag_ai_ebook, viewGroup, false);
        usageLimiter = new PreferenceStore(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        // The toolbar and write button belong to the activity's layout, not rootView; setting this
        // fragment as the listener replaces any listener the button had.
        generateButton = getActivity().findViewById(R.id.btnWriteForMe);
        topicInput = rootView.findViewById(R.id.eTextTopic);
        keywordsInput = rootView.findViewById(R.id.eTextKeywords);
        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);
        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneInput = rootView.findViewById(R.id.eTextOtherTone);
        lengthLayout = rootView.findViewById(R.id.tilSelectLength);
        lengthDropdown = rootView.findViewById(R.id.acSelectLength);
        otherLengthLayout = rootView.findViewById(R.id.tilOtherLength);
        otherLengthInput = rootView.findViewById(R.id.eTextOtherLength);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);
        generateButton.setOnClickListener(this);
        // type 5 shows the outline label in the toolbar; any other type shows the general create
        // label.
        toolbar.setTitle("" + (type == 5 ? getResources().getString(R.string.label_ebook_outline) : getResources().getString(R.string.label_home_create_ai)));
        generateButton.setVisibility(View.VISIBLE);
        TextHelper.setPrefixedText(new StringBuilder(""), topic, topicInput);
        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        lengthDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        // The count comes from savedEbook when given, else from the stored default; the zero
        // checks keep a value this instance already holds when the view is rebuilt. With
        // availableCount 2 a non-premium press submits; with 0 it opens the subscription screen.
        if (savedEbook == null) {
            if (selectedMode == 0) {
                selectedMode = usageLimiter.getDefaultMsgCount();
            }
        } else if (selectedMode == 0) {
            selectedMode = savedEbook.availableCount;
        }
        // Each tone label becomes one OptionItem, kept in array order; the same build, default and
        // adapter steps repeat below for length and language.
        String[] stringArray = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneOptions = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = stringArray[i];
            toneOptions.add(optionItem);
        }

        toneDropdown.setOnItemClickListener(new ToneClickListener(this));
        // The first label is the default tone; the array must hold at least one label, since index
        // 0 is read here. The same holds for the length and language arrays.
        tone = toneOptions.get(0).label;
        TextHelper.setDropdownText(new StringBuilder(""), tone, toneDropdown, false);
        if (toneOptions != null && toneOptions.size() > 0) {
            // An adapter kept from an earlier onCreateView on this instance gets the new list and
            // is refreshed rather than rebuilt; the same applies to all three dropdowns.
            if (toneAdapter == null) {
                toneAdapter = new ChoiceAdapter(getActivity(), toneOptions);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneAdapter.items = toneOptions;
                toneDropdown.setAdapter(toneAdapter);
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
            }
        }

        // stringArray is reused for the length labels; the tone list built above is unaffected
        // because its labels were already placed in OptionItems.
        stringArray = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthOptions = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = stringArray[i];
            lengthOptions.add(optionItem);
        }

        lengthDropdown.setOnItemClickListener(new LengthClickListener(this));
        length = lengthOptions.get(0).label;
        TextHelper.setDropdownText(new StringBuilder(""), length, lengthDropdown, false);
        if (lengthOptions != null && lengthOptions.size() > 0) {
            if (lengthAdapter == null) {
                lengthAdapter = new ChoiceAdapter(getActivity(), lengthOptions);
                lengthDropdown.setAdapter(lengthAdapter);
            } else {
                lengthAdapter.items = lengthOptions;
                lengthDropdown.setAdapter(lengthAdapter);
                lengthDropdown.invalidate();
                lengthAdapter.notifyDataSetChanged();
            }
        }

        stringArray = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < stringArray.length; i++) {
            OptionItem optionItem = new OptionItem();
            optionItem.label = stringArray[i];
            languageOptions.add(optionItem);
        }

        languageDropdown.setOnItemClickListener(new EbookLanguageClickListener(this));
        language = languageOptions.get(0).label;
        TextHelper.setDropdownText(new StringBuilder(""), language, languageDropdown, false);
        if (languageOptions != null && languageOptions.size() > 0) {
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
    public void openPremiumScreen(String eventString){
        AnalyticsLogger.logEvent(0L, "", "", eventString);
        // The event is logged on every call, but the subscription screen opens only when the
        // premium_available boolean resource is true, using request code 100.
        if (getResources().getBoolean(R.bool.premium_available)) {
            startActivityForResult(new Intent(getActivity(), SubscriptionActivity.class), 100);
        }
    }

    @Override
    public void onClick(View view){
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
            // When the "other" field is visible, its typed text replaces the
            // dropdown choice.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.textOf(otherToneInput);
                // An empty typed tone leaves tone empty, so the tone check further down also fails
                // and puts a second error on the dropdown's layout.
                if (tone.length() == 0) {
                    otherToneInput.setError("Please enter other tone here");
                }
            }

            if (otherLengthLayout.getVisibility() == View.VISIBLE) {
                length = TextHelper.textOf(otherLengthInput);
                // Same rule for length: a shown but empty field sets length to an empty string,
                // which the length check below rejects.
                if (length.length() == 0) {
                    otherLengthInput.setError("Please enter other length here");
                }
            }

            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.textOf(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }

            // These checks come after the free-text steps so they see the typed values; a hidden
            // free-text field leaves the dropdown's label in place. With tone "Formal", length
            // typed as "" and language "English", only the length check of these three fails.
            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                isValid = false;
            }
            if (length.length() == 0) {
                lengthLayout.setError("Please select at least one");
                isValid = false;
            }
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
                            submitEbookRequest();
                        }
                    } else {
                        if (selectedMode == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            submitEbookRequest();
                        }
                    }
                } else {
                    submitEbookRequest();
                }
            }
        }
    }

    public final void submitEbookRequest() {
        // The prompt joins fixed phrases with the five values in order: topic, keywords, tone,
        // length, language. With topic "Gardening", keywords "soil", tone "Formal", length "Short"
        // and language "English" it reads "Write an ebook on Gardening with keywords soil & keep
        // the tone Formal & length Short & make it plagiarism free & auto detect the key points
        // language & write in the same detected language English".
        final StringBuilder sb = new StringBuilder("Write an ebook on ");
        sb.append(topic);
        sb.append(" with keywords ");
        sb.append(keywords);
        sb.append(" & keep the tone ");
        sb.append(tone);
        sb.append(" & length ");
        sb.append(length);
        sb.append(" & make it plagiarism free & auto detect the key points language & write in the same detected language ");
        sb.append(language);
        String string = sb.toString();
        // The full prompt is logged with the press event before the result screen opens.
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
