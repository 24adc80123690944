/*
 * Builds a form that turns entered text and a chosen target language into a translation prompt.
 * onCreateView binds the views, presets sourceText into the text box, fills the language dropdown
 * from a string array with the first entry preselected, and loads savedIndex;
 * LanguageItemClickListener writes each pick into targetLanguage. A tap on the activity's write
 * button validates the text and the language, then either opens the subscription screen or calls
 * openResult, which starts AIResultActivity with the prompt.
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

import adapters.ChoiceAdapter;
import analytics.AnalyticsLogger;
import app.ui.screens.BaseScreenFragment;
import billing.PlanInfo;
import billing.SubscriptionState;
import colors.ColorUtils;
import com.app.ai.ebook.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import helpers.TextHelper;
import models.OptionItem;
import app.prefs.PreferenceStore;

import java.util.ArrayList;

public class TranslateFragment extends BaseScreenFragment implements View.OnClickListener {

    public View rootView;
    /**
     * Not changed by this class; it is only passed on as the "type" extra.
     */
    public int mode = 0;
    /**
     * Set to the first array entry when the view is built, rewritten by LanguageItemClickListener
     * on each pick (emptied for "other"), and replaced by the typed text in onClick while the
     * other layout is visible.
     */
    public String targetLanguage = "";
    /**
     * Preset into the text box when the view is built and replaced by the trimmed box text on
     * every write tap.
     */
    public String sourceText = "";

    public Toolbar toolbar;
    public TextInputLayout keyPointsLayout;
    public TextInputEditText keyPointsInput;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public AppCompatButton writeButton;
    public PreferenceStore usageHelper;
    public ArrayList<OptionItem> languageItems;
    public ChoiceAdapter languageAdapter;
    /**
     * Zero means no count is loaded; it is filled only while zero, and a non-premium tap with zero
     * goes to the subscription screen.
     */
    public int savedIndex = 0;
    public boolean isValid = true;
    public SubscriptionState subscriptionState;
    public PlanInfo pendingResult;

    public TranslateFragment() {
        this.subscriptionState = new SubscriptionState();
    }

    /**
     * content becomes the text already in the box when the form opens; a null subscriptionState
     * would fail at the premium check in onClick.
     */
    public TranslateFragment(String content, int mode, SubscriptionState subscriptionState, PlanInfo pendingResult) {
        this.sourceText = content;
        this.mode = mode;
        this.subscriptionState = subscriptionState;
        this.pendingResult = pendingResult;
    }

    /**
     * The toolbar and the write button come from the host activity, so its layout must hold both
     * ids; the listener and text set on the button here replace whatever was set before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_translator, container, false);
        usageHelper = new PreferenceStore(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);
        writeButton.setOnClickListener(this);
        toolbar.setTitle(getResources().getString(R.string.label_home_create_ai));
        writeButton.setVisibility(View.VISIBLE);
        // The button belongs to the activity, so it keeps this label until some code sets it
        // again.
        writeButton.setText(getResources().getString(R.string.label_translate_button));
        TextHelper.setInputText(TextHelper.newBuilder(""), sourceText, keyPointsInput);
        keyPointsLayout.setHint(getResources().getString(R.string.label_enter_text_to_translate));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        // Example: pendingResult null and a stored default of 2 gives savedIndex 2; a value
        // already non-zero on this instance is kept across a rebuilt view.
        if (pendingResult == null) {
            if (savedIndex == 0) {
                savedIndex = usageHelper.getDefaultMsgCount();
            }
        } else {
            if (savedIndex == 0) {
                savedIndex = pendingResult.availableCount;
            }
        }

        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languages[i];
            languageItems.add(item);
        }
        languageDropdown.setOnItemClickListener(new LanguageItemClickListener(this));
        // get(0) requires a non-empty array; the first language is preselected as the value and as
        // the dropdown text.
        targetLanguage = languageItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), targetLanguage, languageDropdown, false);
        // When an adapter already exists it is given the rebuilt item list and the new dropdown.
        if (languageItems != null && languageItems.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new ChoiceAdapter(getActivity(), languageItems);
                languageDropdown.setAdapter(languageAdapter);
            } else {
                languageAdapter.items = languageItems;
                languageDropdown.setAdapter(languageAdapter);
                languageDropdown.invalidate();
                languageAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }

    /**
     * Runs every check before returning so each problem shows its error on the same tap. Example:
     * text "Hola" with "other" picked and nothing typed gives targetLanguage "", so the other
     * field and languageLayout both show errors and the tap ends.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            sourceText = TextHelper.getTrimmedText(keyPointsInput);
            isValid = true;
            if (sourceText.length() == 0) {
                keyPointsInput.setError("Please provide text of which you want to translate");
                isValid = false;
            }
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                targetLanguage = TextHelper.getTrimmedText(otherLanguageInput);
                if (targetLanguage.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            if (targetLanguage.length() == 0) {
                languageLayout.setError("Please select at least one");
                isValid = false;
            }
            if (!isValid) {
                return;
            }
            // Non-premium users without a saved index are sent to the subscription screen
            if (!subscriptionState.isPremium) {
                // A non-zero savedIndex opens the result and zero opens the subscription screen,
                // whether or not pendingResult is set; premium users skip this block.
                if (pendingResult != null) {
                    if (savedIndex != 0) {
                        openResult();
                        return;
                    }
                    openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                    return;
                }
                if (savedIndex == 0) {
                    openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                    return;
                }
            }
            openResult();
        }
    }

    /**
     * Always logs the event, but opens SubscriptionActivity with request code 100 only when the
     * premium_available resource is true.
     */
    @Override
    public void openPremiumScreen(String eventTag) {
        AnalyticsLogger.logEvent(0L, "", "", eventTag);
        if (getResources().getBoolean(R.bool.premium_available)) {
            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Example: sourceText "Good morning" and targetLanguage "Spanish" give "Translate this Good
     * morning into Spanish". The event's second argument carries this whole prompt after "message
     * :- ".
     */
    public final void openResult() {
        String msg = TextHelper.newBuilder("Translate this ").append(sourceText).append(" into ").append(targetLanguage).toString();
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", mode);
        // Here "subject" carries the source text.
        intent.putExtra("subject", sourceText);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }
}
