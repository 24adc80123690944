/*
 * Collects a topic plus a type, citation style, tone and language for an academic text, checks
 * them, and starts AIResultActivity with a prompt built from them. onCreateView binds the layout
 * and the host activity's toolbar and write button. It also fills each of the four dropdowns from
 * a string array with the first entry preselected, and resolves mode. The item listeners write
 * picks straight into the public value fields and read the public option lists, so the fragment
 * and its listeners share that state. onClick rereads the fields, marks errors, applies the
 * non-premium gate and calls submitRequest, which builds the prompt and hands the intent on.
 */
package app.ai.writer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.app.ai.ebook.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

import adapters.ChoiceAdapter;
import models.OptionItem;
import analytics.AnalyticsLogger;
import billing.PlanInfo;
import billing.SubscriptionState;
import colors.ColorUtils;
import app.prefs.PreferenceStore;
import helpers.TextHelper;
import app.ui.screens.BaseScreenFragment;

public class AcademicWriterFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Passed unchanged to the result screen as the "type" extra; it stays 0 after the no-argument
     * constructor.
     */
    public int contentType = 0;
    /**
     * Prefilled into the topic field on view creation, then replaced with the field's text on
     * every write click before it goes into the prompt and the "subject" extra.
     */
    public String topic = "";
    /**
     * Each of these four holds the picked dropdown label, or the text typed in the matching other
     * field if that field is shown at click time; an empty value fails the check in onClick.
     */
    public String typeValue = "";
    public String citationValue = "";
    public String toneValue = "";
    public String languageValue = "";
    /**
     * 0 means unresolved. It is filled once in onCreateView from config.availableCount or the stored
     * preference, and decides the non-premium gate.
     */
    public int mode = 0;

    public View rootView;
    /**
     * Read only for isPremium in onClick; the no-argument constructor gives a fresh
     * SubscriptionState so that read has an object.
     */
    public SubscriptionState user;
    public PreferenceStore helper;
    public PlanInfo config;

    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText topicInput;
    public TextInputLayout typeLayout;
    public AutoCompleteTextView typeSelector;
    public TextInputLayout typeOtherLayout;
    public TextInputEditText typeOtherInput;

    public TextInputLayout citationLayout;
    public AutoCompleteTextView citationSelector;
    public TextInputLayout citationOtherLayout;
    public TextInputEditText citationOtherInput;

    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneSelector;
    public TextInputLayout toneOtherLayout;
    public TextInputEditText toneOtherInput;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageSelector;
    public TextInputLayout languageOtherLayout;
    public TextInputEditText otherLanguageInput;

    /**
     * Reset to true at the start of each write click and cleared by any failed check; the request
     * is sent only if it is still true after all checks.
     */
    public boolean valid = true;

    /**
     * Rebuilt from resources on every onCreateView; the item listeners look labels up here by
     * click position, so each list must match its adapter's order.
     */
    public ArrayList<OptionItem> typeOptions;
    public ArrayList<OptionItem> citationOptions;
    public ArrayList<OptionItem> toneOptions;
    public ArrayList<OptionItem> languageOptions;

    /**
     * Kept for the life of the fragment instance; a later onCreateView gives the existing adapter
     * the new list and the new selector instead of making another adapter.
     */
    public ChoiceAdapter typeAdapter;
    public ChoiceAdapter citationAdapter;
    public ChoiceAdapter toneAdapter;
    public ChoiceAdapter languageAdapter;

    /**
     * Android re-creates fragments through this no-argument constructor, so after such a
     * re-creation topic, contentType and config hold their field defaults rather than the values
     * passed to the other constructor.
     */
    public AcademicWriterFragment() {
        this.user = new SubscriptionState();
    }

    /**
     * prompt prefills the topic field and type becomes the "type" extra; a null module makes
     * onCreateView take mode from PreferenceStore.
     */
    public AcademicWriterFragment(String prompt, int type, @NonNull SubscriptionState user, @Nullable PlanInfo module) {
        this.topic = prompt;
        this.contentType = type;
        this.user = user;
        this.config = module;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_academic, container, false);
        helper = new PreferenceStore(getActivity());
        // The toolbar and write button belong to the host activity, not this layout, so the
        // activity must contain both ids. This fragment takes over the button's click listener,
        // which is why onClick checks the id.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout topicLayout = rootView.findViewById(R.id.tilTopic);
        topicInput = rootView.findViewById(R.id.eTextTopic);
        typeLayout = rootView.findViewById(R.id.tilSelectType);
        typeSelector = rootView.findViewById(R.id.acSelectType);
        typeOtherLayout = rootView.findViewById(R.id.tilOtherType);
        typeOtherInput = rootView.findViewById(R.id.eTextOtherType);
        citationLayout = rootView.findViewById(R.id.tilSelectCitation);
        citationSelector = rootView.findViewById(R.id.acSelectCitation);
        citationOtherLayout = rootView.findViewById(R.id.tilOtherCitation);
        citationOtherInput = rootView.findViewById(R.id.eTextOtherCitation);
        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneSelector = rootView.findViewById(R.id.acSelectTone);
        toneOtherLayout = rootView.findViewById(R.id.tilOtherTone);
        toneOtherInput = rootView.findViewById(R.id.eTextOtherTone);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageSelector = rootView.findViewById(R.id.acSelectLanguage);
        languageOtherLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);

        TextHelper.setFieldText(TextHelper.newBuilder(""), topic, topicInput);

        typeSelector.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        citationSelector.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        toneSelector.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageSelector.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Only a zero mode is filled in, so a value resolved on an earlier view creation is kept,
        // and a zero result is fetched again next time. Example: config null and
        // getDefaultMsgCount() returning 3 gives mode 3; availableCount 0 leaves it 0.
        if (config == null) {
            if (mode == 0) {
                mode = helper.getDefaultMsgCount();
            }
        } else {
            if (mode == 0) {
                mode = config.availableCount;
            }
        }

        // Wraps each string of the array in an OptionItem; get(0) below throws if the array is
        // empty, so each of the four arrays needs at least one entry.
        String[] typeList = getResources().getStringArray(R.array.ai_create_section_type_list);
        typeOptions = new ArrayList<>();
        for (int i = 0; i < typeList.length; i++) {
            OptionItem item = new OptionItem();
            item.label = typeList[i];
            typeOptions.add(item);
        }
        // The type and citation selectors use AcademicTypeItemListener and
        // SyllablesItemClickListener, which are distinct from the TypeItemListener class in this
        // package.
        typeSelector.setOnItemClickListener(new AcademicTypeItemListener(this));
        // The first entry is preselected directly without going through the listener, so the other
        // field's visibility stays as the layout sets it.
        typeValue = typeOptions.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), typeValue, typeSelector, false);
        // The size check is only reached after get(0) succeeded, so here it only guards adapter
        // creation. Reused adapters are given the rebuilt option list and the new selector.
        if (typeOptions != null && typeOptions.size() > 0) {
            if (typeAdapter == null) {
                typeAdapter = new ChoiceAdapter(getActivity(), typeOptions);
                typeSelector.setAdapter(typeAdapter);
            } else {
                typeAdapter.items = typeOptions;
                typeSelector.setAdapter(typeAdapter);
                typeSelector.invalidate();
                typeAdapter.notifyDataSetChanged();
            }
        }

        String[] citationList = getResources().getStringArray(R.array.ai_create_section_citation_list);
        citationOptions = new ArrayList<>();
        for (int i = 0; i < citationList.length; i++) {
            OptionItem item = new OptionItem();
            item.label = citationList[i];
            citationOptions.add(item);
        }
        citationSelector.setOnItemClickListener(new SyllablesItemClickListener(this));
        citationValue = citationOptions.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), citationValue, citationSelector, false);
        if (citationOptions != null && citationOptions.size() > 0) {
            if (citationAdapter == null) {
                citationAdapter = new ChoiceAdapter(getActivity(), citationOptions);
                citationSelector.setAdapter(citationAdapter);
            } else {
                citationAdapter.items = citationOptions;
                citationSelector.setAdapter(citationAdapter);
                citationSelector.invalidate();
                citationAdapter.notifyDataSetChanged();
            }
        }

        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneOptions = new ArrayList<>();
        for (int i = 0; i < toneList.length; i++) {
            OptionItem item = new OptionItem();
            item.label = toneList[i];
            toneOptions.add(item);
        }
        toneSelector.setOnItemClickListener(new ToneItemClickListener(this));
        toneValue = toneOptions.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), toneValue, toneSelector, false);
        if (toneOptions != null && toneOptions.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new ChoiceAdapter(getActivity(), toneOptions);
                toneSelector.setAdapter(toneAdapter);
            } else {
                toneAdapter.items = toneOptions;
                toneSelector.setAdapter(toneAdapter);
                toneSelector.invalidate();
                toneAdapter.notifyDataSetChanged();
            }
        }

        String[] languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageList.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languageList[i];
            languageOptions.add(item);
        }
        // AcademicLanguageItemListener clears languageValue and shows languageOtherLayout when
        // "other" is picked, and hides it otherwise.
        languageSelector.setOnItemClickListener(new AcademicLanguageItemListener(this));
        languageValue = languageOptions.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), languageValue, languageSelector, false);
        if (languageOptions != null && languageOptions.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new ChoiceAdapter(getActivity(), languageOptions);
                languageSelector.setAdapter(languageAdapter);
            } else {
                languageAdapter.items = languageOptions;
                languageSelector.setAdapter(languageAdapter);
                languageSelector.invalidate();
                languageAdapter.notifyDataSetChanged();
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnWriteForMe) {
            // Rereading the field here means edits made after view creation are what the prompt
            // uses.
            topic = TextHelper.getFieldText(topicInput);
            valid = true;

            if (topic.length() == 0) {
                topicInput.setError("Please provide key points");
                valid = false;
            }
            // A shown other field means "other" was picked, so its text replaces the value. An
            // empty entry only marks that field here; the length check further down is what clears
            // valid, and it also marks the dropdown layout.
            if (typeOtherLayout.getVisibility() == View.VISIBLE) {
                typeValue = TextHelper.getFieldText(typeOtherInput);
                if (typeValue.length() == 0) {
                    typeOtherInput.setError("Please enter other type here");
                }
            }
            if (citationOtherLayout.getVisibility() == View.VISIBLE) {
                citationValue = TextHelper.getFieldText(citationOtherInput);
                if (citationValue.length() == 0) {
                    citationOtherInput.setError("Please enter other type here");
                }
            }
            if (toneOtherLayout.getVisibility() == View.VISIBLE) {
                toneValue = TextHelper.getFieldText(toneOtherInput);
                if (toneValue.length() == 0) {
                    toneOtherInput.setError("Please enter other type here");
                }
            }
            if (languageOtherLayout.getVisibility() == View.VISIBLE) {
                languageValue = TextHelper.getFieldText(otherLanguageInput);
                if (languageValue.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            // These checks run after the other-field reads, so they see typed text. For example,
            // "other" picked but left blank gives typeValue "" and blocks submission.
            if (typeValue.length() == 0) {
                typeLayout.setError("Please select at least one");
                valid = false;
            }
            if (citationValue.length() == 0) {
                citationLayout.setError("Please select at least one");
                valid = false;
            }
            if (toneValue.length() == 0) {
                toneLayout.setError("Please select at least one");
                valid = false;
            }
            if (languageValue.length() == 0) {
                languageLayout.setError("Please select at least one");
                valid = false;
            }
            if (valid) {
                // Non-premium users are sent to the premium screen when the mode is 0
                if (!user.isPremium) {
                    if (config != null) {
                        if (mode != 0) {
                            submitRequest();
                            return;
                        }
                        openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        return;
                    } else {
                        if (mode == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                            return;
                        }
                    }
                }
                // Reached by premium users, and by non-premium users with config null and a
                // non-zero mode.
                submitRequest();
            }
        }
    }

    public final void submitRequest() {
        // Example: topic "rivers", type "Essay", citation "APA", tone "Formal", language "English"
        // gives "write a academic writing on rivers & keep the type Essay & keep the citations in
        // APA style & keep the tone Formal & auto detect the key points language & write in the
        // same detected language English".
        String finalPrompt = TextHelper.newBuilder("write a academic writing on ")
                .append(topic)
                .append(" & keep the type ")
                .append(typeValue)
                .append(" & keep the citations in ")
                .append(citationValue)
                .append(" style & keep the tone ")
                .append(toneValue)
                .append(" & auto detect the key points language & write in the same detected language ")
                .append(languageValue).toString();
        // The full prompt is logged as the event detail before the result screen is opened.
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", finalPrompt), "", "event_app_create_ai_write_for_me_pressed");
        // The result screen gets the prompt as "msg", contentType as "type" and the raw topic as
        // "subject"; opening is handed to AnalyticsLogger.openIntent.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", finalPrompt);
        intent.putExtra("type", contentType);
        intent.putExtra("subject", topic);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }
}
