/*
 * Builds a poem request form with four dropdowns (structure, syllables per line, tone and
 * language), each filled from a string array and preset to its first entry, plus a key points
 * field prefilled with subject. The write button belongs to the host activity and is pointed at
 * this fragment in onCreateView. A press runs onClick, which reads the key points and any visible
 * other-entry fields, marks empty values with errors, and then opens the premium screen or calls
 * sendRequest. sendRequest joins the values into one prompt and passes it, with the content type
 * and subject, to the result activity.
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
 * Its public fields are the shared state: onCreateView presets them, the item listeners are handed
 * this instance, and onClick and sendRequest read them.
 */
public class PoetryFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Forwarded unchanged as the "type" extra of the result intent.
     */
    public int contentType = 0;
    /**
     * Seeds the key points field; every press replaces it with that field's current text, which is
     * also sent as the "subject" extra.
     */
    public String subject = "";
    /**
     * Read in onClick without a null check, so it must be non-null before the button is pressed;
     * isPremium true bypasses the credit rule.
     */
    public SubscriptionState subscription;
    /**
     * When non-null, its credits are used instead of the stored preference value.
     */
    public PlanInfo savedRequest;

    /**
     * The four prompt parts; each starts as the first entry of its list at view creation and may
     * be replaced by typed other-entry text at a press.
     */
    public String structure = "";
    public String syllables = "";
    public String tone = "";
    public String language = "";

    /**
     * Zero is both the not-yet-loaded mark in onCreateView and, for non-premium users, the
     * no-requests-left value that opens the premium screen.
     */
    public int credits = 0;
    /**
     * Set back to true at each press; any failed check clears it and blocks sending.
     */
    public boolean isValid = true;

    public View rootView;
    public PreferenceStore prefs;

    /**
     * Both come from the host activity's layout, not from rootView.
     */
    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText keyPointsEditText;

    public TextInputLayout structureLayout;
    public AutoCompleteTextView structureDropdown;
    public ArrayList<OptionItem> structureItems;
    public ChoiceAdapter structureAdapter;
    public TextInputLayout otherStructureLayout;
    public TextInputEditText otherStructureEditText;

    public TextInputLayout syllablesLayout;
    public AutoCompleteTextView syllablesDropdown;
    public ArrayList<OptionItem> syllableItems;
    public ChoiceAdapter syllablesAdapter;
    public TextInputLayout otherSyllablesLayout;
    public TextInputEditText otherSyllablesEditText;

    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public ArrayList<OptionItem> toneItems;
    public ChoiceAdapter toneAdapter;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneEditText;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public ArrayList<OptionItem> languageItems;
    public ChoiceAdapter languageAdapter;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEditText;


    /**
     * No-argument constructor for framework re-creation; fields then keep their defaults, and
     * subscription is a record that is not premium until the host hands a new form the loaded one.
     */
    public PoetryFragment() {
        this.subscription = new SubscriptionState();
    }

    /**
     * Host-facing constructor; the values are stored as given and used when the view is created
     * and when the button is pressed.
     */
    public PoetryFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        this.subject = subject;
        this.contentType = contentType;
        this.subscription = subscription;
        this.savedRequest = savedRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_ai_poetry, container, false);

        this.prefs = new PreferenceStore(getActivity());

        // Looked up on the activity, so the toolbar and button are shared with whatever else that
        // activity shows.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        this.writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout keyPointsLayout = this.rootView.findViewById(R.id.tilKeyPoints);
        this.keyPointsEditText = this.rootView.findViewById(R.id.eTextKeyPoints);

        this.structureLayout = this.rootView.findViewById(R.id.tilSelectStructure);
        this.structureDropdown = this.rootView.findViewById(R.id.acSelectStructure);
        this.otherStructureLayout = this.rootView.findViewById(R.id.tilOtherStructure);
        this.otherStructureEditText = this.rootView.findViewById(R.id.eTextOtherStructure);

        this.syllablesLayout = this.rootView.findViewById(R.id.tilSelectSyllables);
        this.syllablesDropdown = this.rootView.findViewById(R.id.acSelectSyllables);
        this.otherSyllablesLayout = this.rootView.findViewById(R.id.tilOtherSyllables);
        this.otherSyllablesEditText = this.rootView.findViewById(R.id.eTextOtherSyllables);

        this.toneLayout = this.rootView.findViewById(R.id.tilSelectTone);
        this.toneDropdown = this.rootView.findViewById(R.id.acSelectTone);
        this.otherToneLayout = this.rootView.findViewById(R.id.tilOtherTone);
        this.otherToneEditText = this.rootView.findViewById(R.id.eTextOtherTone);

        this.languageLayout = this.rootView.findViewById(R.id.tilSelectLanguage);
        this.languageDropdown = this.rootView.findViewById(R.id.acSelectLanguage);
        this.otherLanguageLayout = this.rootView.findViewById(R.id.tilOtherLanguage);
        this.otherLanguageEditText = this.rootView.findViewById(R.id.eTextOtherLanguage);

        // setOnClickListener replaces the earlier listener, so from here on the shared button
        // reports to this form.
        this.writeButton.setOnClickListener(this);
        this.toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        this.writeButton.setVisibility(View.VISIBLE);

        // Empty when the no-argument constructor was used, since subject then keeps its default.
        TextHelper.appendAndSetText(TextHelper.newBuilder(""), subject, this.keyPointsEditText);

        this.structureDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        this.syllablesDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        this.toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        this.languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));

        // credits is loaded only while still 0, from savedRequest when present and otherwise from
        // the stored default. With availableCount 2 it becomes 2, and a later view creation keeps
        // 2; a loaded 0 is looked up again next time.
        if (this.savedRequest == null) {
            if (this.credits == 0) this.credits = this.prefs.getDefaultMsgCount();
        } else {
            if (this.credits == 0) this.credits = this.savedRequest.availableCount;
        }

        // One OptionItem per array entry, labels in array order, so a dropdown position also
        // indexes structureItems.
        String[] structures = getResources().getStringArray(R.array.ai_create_section_structure_list);
        this.structureItems = new ArrayList<>();
        for (int i = 0; i < structures.length; i++) {
            OptionItem item = new OptionItem();
            item.label = structures[i];
            this.structureItems.add(item);
        }

        this.structureDropdown.setOnItemClickListener(new StructureItemClickListener(this));
        // Needs a non-empty array, because get(0) runs before the size check below; the first
        // structure is preselected and shown in the dropdown.
        this.structure = this.structureItems.get(0).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.structure, this.structureDropdown, false);

        // On first creation the adapter is built; an adapter kept from an earlier view on this
        // instance is given the new list and set on the new dropdown.
        if (this.structureItems != null && this.structureItems.size() > 0) {
            if (this.structureAdapter == null) {
                this.structureAdapter = new ChoiceAdapter(getActivity(), this.structureItems);
                this.structureDropdown.setAdapter(this.structureAdapter);
            } else {
                // notifyDataSetChanged makes the kept adapter redraw from the swapped list on the
                // new dropdown.
                this.structureAdapter.items = this.structureItems;
                this.structureDropdown.setAdapter(this.structureAdapter);
                this.structureDropdown.invalidate();
                this.structureAdapter.notifyDataSetChanged();
            }
        }

        // This local array shadows the syllables field; the field itself is set from syllableItems
        // a few lines below.
        String[] syllables = getResources().getStringArray(R.array.ai_create_section_syllable_count_list);
        this.syllableItems = new ArrayList<>();
        for (int i = 0; i < syllables.length; i++) {
            OptionItem item = new OptionItem();
            item.label = syllables[i];
            this.syllableItems.add(item);
        }

        // Syllable counts are built, preset and given an adapter in the same steps as the
        // structures.
        this.syllablesDropdown.setOnItemClickListener(new FormSyllablesItemClickListener(this));
        this.syllables = this.syllableItems.get(0).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.syllables, this.syllablesDropdown, false);

        if (this.syllableItems != null && this.syllableItems.size() > 0) {
            if (this.syllablesAdapter == null) {
                this.syllablesAdapter = new ChoiceAdapter(getActivity(), this.syllableItems);
                this.syllablesDropdown.setAdapter(this.syllablesAdapter);
            } else {
                this.syllablesAdapter.items = this.syllableItems;
                this.syllablesDropdown.setAdapter(this.syllablesAdapter);
                this.syllablesDropdown.invalidate();
                this.syllablesAdapter.notifyDataSetChanged();
            }
        }

        // Tones, and after them languages, repeat the same three steps.
        String[] tones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        this.toneItems = new ArrayList<>();
        for (int i = 0; i < tones.length; i++) {
            OptionItem item = new OptionItem();
            item.label = tones[i];
            this.toneItems.add(item);
        }

        this.toneDropdown.setOnItemClickListener(new FormToneItemClickListener(this));
        this.tone = this.toneItems.get(0).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.tone, this.toneDropdown, false);

        if (this.toneItems != null && this.toneItems.size() > 0) {
            if (this.toneAdapter == null) {
                this.toneAdapter = new ChoiceAdapter(getActivity(), this.toneItems);
                this.toneDropdown.setAdapter(this.toneAdapter);
            } else {
                this.toneAdapter.items = this.toneItems;
                this.toneDropdown.setAdapter(this.toneAdapter);
                this.toneDropdown.invalidate();
                this.toneAdapter.notifyDataSetChanged();
            }
        }

        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        this.languageItems = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languages[i];
            this.languageItems.add(item);
        }

        this.languageDropdown.setOnItemClickListener(new FragmentLanguageItemListener(this));
        this.language = this.languageItems.get(0).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.language, this.languageDropdown, false);

        if (this.languageItems != null && this.languageItems.size() > 0) {
            if (this.languageAdapter == null) {
                this.languageAdapter = new ChoiceAdapter(getActivity(), this.languageItems);
                this.languageDropdown.setAdapter(this.languageAdapter);
            } else {
                this.languageAdapter.items = this.languageItems;
                this.languageDropdown.setAdapter(this.languageAdapter);
                this.languageDropdown.invalidate();
                this.languageAdapter.notifyDataSetChanged();
            }
        }

        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnWriteForMe) {
            // Read at press time, so later edits to the key points count.
            this.subject = TextHelper.readText(this.keyPointsEditText);
            this.isValid = true;
            if (this.subject.length() == 0) {
                this.keyPointsEditText.setError("Please provide key points");
                this.isValid = false;
            }
            // A visible other-entry layout's typed text replaces the dropdown value. An empty
            // entry gets a text field error here, and the now empty value also trips the matching
            // check below, which fails the form.
            if (this.otherStructureLayout.getVisibility() == View.VISIBLE) {
                this.structure = TextHelper.readText(this.otherStructureEditText);
                if (this.structure.length() == 0)
                    this.otherStructureEditText.setError("Please enter other type here");
            }
            if (this.otherSyllablesLayout.getVisibility() == View.VISIBLE) {
                this.syllables = TextHelper.readText(this.otherSyllablesEditText);
                if (this.syllables.length() == 0)
                    this.otherSyllablesEditText.setError("Please enter other type here");
            }
            if (this.otherToneLayout.getVisibility() == View.VISIBLE) {
                this.tone = TextHelper.readText(this.otherToneEditText);
                if (this.tone.length() == 0)
                    this.otherToneEditText.setError("Please enter other type here");
            }
            if (this.otherLanguageLayout.getVisibility() == View.VISIBLE) {
                this.language = TextHelper.readText(this.otherLanguageEditText);
                if (this.language.length() == 0)
                    this.otherLanguageEditText.setError("Please enter other language here");
            }

            // These run after the other-entry reads, so they check the final values; each failure
            // marks its dropdown layout.
            if (this.structure.length() == 0) {
                this.structureLayout.setError("Please select at least one");
                this.isValid = false;
            }
            if (this.syllables.length() == 0) {
                this.syllablesLayout.setError("Please select at least one");
                this.isValid = false;
            }
            if (this.tone.length() == 0) {
                this.toneLayout.setError("Please select at least one");
                this.isValid = false;
            }
            if (this.language.length() == 0) {
                this.languageLayout.setError("Please select at least one");
                this.isValid = false;
            }

            // Premium always sends. Otherwise credits decides: 0 opens the premium screen with the
            // redirection event and any other value sends, whether savedRequest is set or not.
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
     * Builds one prompt in a fixed order: subject, structure, syllables, tone, a request for
     * smileys and for writing in the key points' detected language, then language. With subject
     * "rain" it begins "Write a poetry on rain & keep the poetic structure".
     */
    public final void sendRequest() {
        final StringBuilder sb = TextHelper.newBuilder("Write a poetry on ");
        sb.append(this.subject);
        sb.append(" & keep the poetic structure");
        sb.append(this.structure);
        sb.append(" & The number of syllables for each line of verse to be");
        sb.append(this.syllables);
        sb.append(" & keep the tone ");
        sb.append(this.tone);
        sb.append(" & add smileys & auto detect the key points language & write in the same detected language ");
        sb.append(this.language);
        String msg = sb.toString();
        // The whole prompt is logged under the pressed event before the result screen is opened.
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        // Extras passed: the prompt as "msg", contentType as "type", and the key points text as
        // "subject".
        intent.putExtra("msg", msg);
        intent.putExtra("type", this.contentType);
        intent.putExtra("subject", this.subject);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }

}
