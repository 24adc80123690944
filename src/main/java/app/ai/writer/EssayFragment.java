/*
 * Builds an essay request form. onCreateView inflates the layout and takes the toolbar and write
 * button from the host activity. It prefills the key points with subject and fills the type, tone
 * and language dropdowns from string arrays, each preset to its first entry. Dropdown picks go to
 * listener objects that are handed this fragment. A press of the write button runs onClick, which
 * reads the fields, marks empty ones with errors, and then either opens the premium screen or
 * calls sendRequest. sendRequest joins the fields into one prompt and passes it, with the content
 * type and subject, to the result activity.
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
 * All form state sits in public fields, and the item listeners built in onCreateView are handed
 * this instance.
 */
public class EssayFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Forwarded unchanged as the "type" extra of the result intent.
     */
    public int contentType = 0;
    /**
     * Starts as the text put into the key points field; every press overwrites it with what that
     * field then holds.
     */
    public String subject = "";
    /**
     * Must be non-null by the time the button is pressed, since onClick reads isPremium without a
     * check; a premium record skips the credit rule.
     */
    public SubscriptionState subscription;
    /**
     * When non-null, its availableCount seeds credits instead of the stored default.
     */
    public PlanInfo savedRequest;

    /**
     * Prompt parts; onCreateView sets each to the first entry of its list, and an empty value
     * fails validation in onClick.
     */
    public String essayType = "";
    public String tone = "";
    public String language = "";

    /**
     * Zero means two things: in onCreateView it means not yet loaded, and at a press by a
     * non-premium user it means no requests left, which opens the premium screen.
     */
    public int credits = 0;
    /**
     * Set back to true at the start of every press and cleared by any failed check.
     */
    public boolean isValid = true;

    public View rootView;
    public PreferenceStore prefs;

    /**
     * Toolbar and write button belong to the host activity's layout, not to rootView.
     */
    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputEditText keyPointsEditText;

    public TextInputLayout typeLayout;
    public AutoCompleteTextView typeDropdown;
    public ArrayList<OptionItem> typeItems;
    public ChoiceAdapter typeAdapter;
    public TextInputLayout otherTypeLayout;
    public TextInputEditText otherTypeEditText;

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
     * No-argument constructor for framework re-creation; subscription is a record that is not
     * premium until the host hands a new form the loaded one.
     */
    public EssayFragment() {
        this.subscription = new SubscriptionState();
    }

    /**
     * Stores the values as given; subject prefills the key points, and savedRequest decides where
     * credits come from.
     */
    public EssayFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        this.subject = subject;
        this.contentType = contentType;
        this.subscription = subscription;
        this.savedRequest = savedRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.frag_ai_essay, container, false);

        this.prefs = new PreferenceStore(getActivity());

        this.toolbar = getActivity().findViewById(R.id.toolbar);
        this.writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout keyPointsLayout = this.rootView.findViewById(R.id.tilKeyPoints);
        this.keyPointsEditText = this.rootView.findViewById(R.id.eTextKeyPoints);

        this.typeLayout = this.rootView.findViewById(R.id.tilSelectType);
        this.typeDropdown = this.rootView.findViewById(R.id.acSelectType);
        this.otherTypeLayout = this.rootView.findViewById(R.id.tilOtherType);
        this.otherTypeEditText = this.rootView.findViewById(R.id.eTextOtherType);

        this.toneLayout = this.rootView.findViewById(R.id.tilSelectTone);
        this.toneDropdown = this.rootView.findViewById(R.id.acSelectTone);
        this.otherToneLayout = this.rootView.findViewById(R.id.tilOtherTone);
        this.otherToneEditText = this.rootView.findViewById(R.id.eTextOtherTone);

        this.languageLayout = this.rootView.findViewById(R.id.tilSelectLanguage);
        this.languageDropdown = this.rootView.findViewById(R.id.acSelectLanguage);
        this.otherLanguageLayout = this.rootView.findViewById(R.id.tilOtherLanguage);
        this.otherLanguageEditText = this.rootView.findViewById(R.id.eTextOtherLanguage);

        // setOnClickListener replaces any earlier listener, so the activity's shared button
        // reports to whichever form created its view last.
        this.writeButton.setOnClickListener(this);
        this.toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        this.writeButton.setVisibility(View.VISIBLE);

        // Empty after the no-argument constructor, since subject then keeps its default.
        TextHelper.appendAndSetText(TextHelper.newBuilder(""), subject, this.keyPointsEditText);

        this.typeDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        this.toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        this.languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));

        // credits is loaded only while it is still 0. For example, a saved request with
        // availableCount 3 sets credits to 3, and a later view creation keeps 3 even if the stored
        // default differs; a loaded 0 is looked up again next time.
        if (this.savedRequest == null) {
            if (this.credits == 0) this.credits = this.prefs.getDefaultMsgCount();
        } else {
            if (this.credits == 0) this.credits = this.savedRequest.availableCount;
        }

        // One OptionItem per array entry, in array order, so a dropdown position also indexes
        // typeItems.
        String[] types = getResources().getStringArray(R.array.ai_create_section_type_list);
        this.typeItems = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            OptionItem item = new OptionItem();
            item.label = types[i];
            this.typeItems.add(item);
        }

        this.typeDropdown.setOnItemClickListener(new TypeItemClickListener(this));
        // The array needs at least one entry, because get(0) runs before the size check below;
        // that first entry becomes the preselected type.
        this.essayType = this.typeItems.get(0).label;
        TextHelper.appendAndSetDropdownText(TextHelper.newBuilder(""), this.essayType, this.typeDropdown, false);

        // Adapter is created once per instance; later view creations give it the new list and view.
        if (this.typeItems != null && this.typeItems.size() > 0) {
            if (this.typeAdapter == null) {
                this.typeAdapter = new ChoiceAdapter(getActivity(), this.typeItems);
                this.typeDropdown.setAdapter(this.typeAdapter);
            } else {
                this.typeAdapter.items = this.typeItems;
                // The freshly inflated dropdown has no adapter yet, so the kept one is set again,
                // and notifyDataSetChanged redraws it from the swapped list.
                this.typeDropdown.setAdapter(this.typeAdapter);
                this.typeDropdown.invalidate();
                this.typeAdapter.notifyDataSetChanged();
            }
        }

        // Tones repeat the same build, preset and adapter steps as the types.
        String[] tones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        this.toneItems = new ArrayList<>();
        for (int i = 0; i < tones.length; i++) {
            OptionItem item = new OptionItem();
            item.label = tones[i];
            this.toneItems.add(item);
        }

        this.toneDropdown.setOnItemClickListener(new ToneItemListener(this));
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

        // Languages follow the same steps; their picks go to a TypeItemListener built with this
        // fragment.
        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        this.languageItems = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languages[i];
            this.languageItems.add(item);
        }

        this.languageDropdown.setOnItemClickListener(new TypeItemListener(this));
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
            // Read at press time, so edits made after creation are used and the constructor's
            // subject is replaced.
            this.subject = TextHelper.readText(this.keyPointsEditText);
            this.isValid = true;
            if (this.subject.length() == 0) {
                this.keyPointsEditText.setError("Please provide key points");
                this.isValid = false;
            }
            // A visible other-entry layout's typed text replaces the selection. An empty entry
            // gets an error on its text field here, and because the value is now empty, the check
            // below also marks the dropdown layout and fails the form.
            if (this.otherTypeLayout.getVisibility() == View.VISIBLE) {
                this.essayType = TextHelper.readText(this.otherTypeEditText);
                if (this.essayType.length() == 0)
                    this.otherTypeEditText.setError("Please enter other type here");
            }
            if (this.otherToneLayout.getVisibility() == View.VISIBLE) {
                this.tone = TextHelper.readText(this.otherToneEditText);
                if (this.tone.length() == 0)
                    this.otherToneEditText.setError("Please enter other genre here");
            }
            if (this.otherLanguageLayout.getVisibility() == View.VISIBLE) {
                this.language = TextHelper.readText(this.otherLanguageEditText);
                if (this.language.length() == 0)
                    this.otherLanguageEditText.setError("Please enter other language here");
            }

            // These checks run after the other-entry reads, so they see the final values.
            if (this.essayType.length() == 0) {
                this.typeLayout.setError("Please select at least one");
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

            // Premium users always send. For others, credits alone decides: 0 opens the premium
            // screen and any other value sends, whether or not savedRequest is set.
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
     * Joins the fields in a fixed order: subject, type, tone, a plagiarism-free request, then
     * language. For subject "rain" the text begins "Write an essay on rain & essay type to be ",
     * followed by the type.
     */
    public final void sendRequest() {
        final StringBuilder sb = TextHelper.newBuilder("Write an essay on ");
        sb.append(this.subject);
        sb.append(" & essay type to be ");
        sb.append(this.essayType);
        sb.append(" & essay tone to be ");
        sb.append(this.tone);
        sb.append(" & make it plagiarism free & Keep the language ");
        sb.append(this.language);
        String msg = sb.toString();
        // The whole prompt is logged under the pressed event before the intent is handed off.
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
