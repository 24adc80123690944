/*
 * Builds the form that turns key points, sender and recipient names, and a chosen tone, length and
 * language into a text prompt for writing an email, or for replying to a pasted email when mode is
 * 11. onCreateView binds the views, fills three dropdowns from string arrays with their first
 * entries preselected, and loads savedIndex; each dropdown listener receives this fragment, whose
 * public fields hold the current choices. A tap on the host activity's write button runs onClick,
 * which reads and validates every input, then either opens the subscription screen or calls
 * openResult, which assembles the prompt and starts AIResultActivity with it.
 */
package app.ai.writer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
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

public class EmailFragment extends BaseScreenFragment implements View.OnClickListener {

    public View rootView;
    /**
     * Only the value 11 changes behaviour: it shows the reply box, retitles the toolbar and
     * switches openResult to the reply prompt; any value is also passed on as the "type" extra.
     */
    public int mode = 0;
    public String replyContent = "";
    /**
     * Preset from the constructor into the key points box when the view is built, then overwritten
     * with the trimmed key points on each write tap; it ends up in the prompt and in the "subject"
     * extra.
     */
    public String subject = "";
    public String fromName = "";
    public String toName = "";
    /**
     * tone, length and language start empty, are set to the first entry of their arrays in
     * onCreateView, and are replaced by the free-text inputs in onClick whenever the matching
     * "other" layout is visible.
     */
    public String tone = "";
    public String length = "";
    public String language = "";

    public Toolbar toolbar;
    public TextInputLayout replyLayout;
    public TextInputEditText replyInput;
    public TextInputEditText keyPointsInput;
    public EditText fromNameInput;
    public EditText toNameInput;
    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneInput;
    public TextInputLayout lengthLayout;
    public AutoCompleteTextView lengthDropdown;
    public TextInputLayout otherLengthLayout;
    public TextInputEditText otherLengthInput;
    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public AppCompatButton writeButton;
    public PreferenceStore usageHelper;
    public ArrayList<OptionItem> toneItems;
    public ArrayList<OptionItem> lengthItems;
    public ArrayList<OptionItem> languageItems;
    public ChoiceAdapter toneAdapter;
    public ChoiceAdapter lengthAdapter;
    public ChoiceAdapter languageAdapter;
    /**
     * Zero means no count is loaded; onCreateView fills it only while it is zero, and onClick
     * sends a non-premium user to the subscription screen while it is zero.
     */
    public int savedIndex = 0;
    /**
     * Reset to true at the start of each write tap and cleared by any failed check, so a failure
     * from an earlier tap does not decide the current one.
     */
    public boolean isValid = true;
    public SubscriptionState subscriptionState;
    /**
     * When non-null, its availableCount is the source for savedIndex in place of the stored
     * default count.
     */
    public PlanInfo pendingResult;

    /**
     * Leaves pendingResult null and mode 0, so savedIndex is taken from PreferenceStore and the
     * plain email prompt is used.
     */
    public EmailFragment() {
        this.subscriptionState = new SubscriptionState();
    }

    /**
     * Stores the given objects as they are; a null subscriptionState would throw a
     * NullPointerException at the premium check in onClick.
     */
    public EmailFragment(String subject, int mode, SubscriptionState subscriptionState, PlanInfo pendingResult) {
        this.subject = subject;
        this.mode = mode;
        this.subscriptionState = subscriptionState;
        this.pendingResult = pendingResult;
    }

    /**
     * Inflates the form and wires it to two views owned by the host activity, the toolbar and the
     * write button, so the activity layout must contain both ids. Setting this fragment as the
     * button's click listener replaces any listener set before, so the button acts for whichever
     * fragment built its view last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_email, container, false);
        usageHelper = new PreferenceStore(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);
        replyLayout = rootView.findViewById(R.id.tilEmailReply);
        replyInput = rootView.findViewById(R.id.eTextEmailReply);
        TextInputLayout keyPointsLayout = rootView.findViewById(R.id.tilKeyPoints);
        keyPointsInput = rootView.findViewById(R.id.eTextKeyPoints);
        LinearLayoutCompat fromNameLayout = rootView.findViewById(R.id.llFromName);
        fromNameInput = rootView.findViewById(R.id.eTextFromName);
        LinearLayoutCompat toNameLayout = rootView.findViewById(R.id.llToName);
        toNameInput = rootView.findViewById(R.id.eTextToName);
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
        writeButton.setOnClickListener(this);
        toolbar.setTitle(getResources().getString(R.string.label_home_create_ai));
        // The reply box is made visible only here, and onClick uses that visibility to decide
        // whether reply text is required.
        if (mode == 11) {
            replyLayout.setVisibility(View.VISIBLE);
            toolbar.setTitle(getResources().getString(R.string.label_reply_email));
        }
        // Puts the constructor's subject into the key points box, so a preset topic appears
        // already filled in.
        TextHelper.setInputText(TextHelper.newBuilder(""), subject, keyPointsInput);
        writeButton.setVisibility(View.VISIBLE);
        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        lengthDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        // savedIndex is loaded only while it is zero, so a value kept on this instance across a
        // rebuilt view is not reloaded. Example: pendingResult null and a stored default of 3
        // gives 3; with pendingResult.availableCount 0 it stays 0, and a non-premium write tap
        // goes to the subscription screen.
        if (pendingResult == null) {
            if (savedIndex == 0) {
                savedIndex = usageHelper.getDefaultMsgCount();
            }
        } else {
            if (savedIndex == 0) {
                savedIndex = pendingResult.availableCount;
            }
        }

        // Each string becomes one OptionItem with only its label set; list order is the order the
        // dropdown shows, and the listeners index into this list by position.
        String[] tones = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneItems = new ArrayList<>();
        for (int i = 0; i < tones.length; i++) {
            OptionItem item = new OptionItem();
            item.label = tones[i];
            toneItems.add(item);
        }
        toneDropdown.setOnItemClickListener(new EmailToneItemClickListener(this));
        // get(0) requires a non-empty array; the first entry is preselected both as the field
        // value and as the dropdown text.
        tone = toneItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), tone, toneDropdown, false);
        // On a rebuilt view the old adapter is kept, given the new item list and set on the new
        // dropdown.
        if (toneItems != null && toneItems.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new ChoiceAdapter(getActivity(), toneItems);
                toneDropdown.setAdapter(toneAdapter);
            } else {
                toneAdapter.items = toneItems;
                toneDropdown.setAdapter(toneAdapter);
                toneDropdown.invalidate();
                toneAdapter.notifyDataSetChanged();
            }
        }
        // Length choices go through the same steps as tone: build items, attach the listener,
        // preselect the first entry, then create or reuse the adapter.
        String[] lengths = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthItems = new ArrayList<>();
        for (int i = 0; i < lengths.length; i++) {
            OptionItem item = new OptionItem();
            item.label = lengths[i];
            lengthItems.add(item);
        }
        lengthDropdown.setOnItemClickListener(new EmailLengthItemClickListener(this));
        length = lengthItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), length, lengthDropdown, false);
        if (lengthItems != null && lengthItems.size() > 0) {
            if (lengthAdapter == null) {
                lengthAdapter = new ChoiceAdapter(getActivity(), lengthItems);
                lengthDropdown.setAdapter(lengthAdapter);
            } else {
                lengthAdapter.items = lengthItems;
                lengthDropdown.setAdapter(lengthAdapter);
                lengthDropdown.invalidate();
                lengthAdapter.notifyDataSetChanged();
            }
        }
        // Language choices follow the same steps; its first entry is the preselected language.
        String[] languages = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languages[i];
            languageItems.add(item);
        }
        languageDropdown.setOnItemClickListener(new EmailLanguageItemClickListener(this));
        language = languageItems.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageDropdown, false);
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
     * Reads every input afresh on each tap and runs all checks before returning, so each empty
     * field shows its own error on the same tap rather than one per tap.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
            replyContent = TextHelper.getTrimmedText(replyInput);
            subject = TextHelper.getTrimmedText(keyPointsInput);
            // The names are trimmed but not checked; blank names still reach the prompt, leaving
            // nothing between the fixed words around them.
            fromName = fromNameInput.getText().toString().trim();
            toName = toNameInput.getText().toString().trim();
            isValid = true;
            // Reply text is required only while the reply box is shown, which happens only in mode
            // 11.
            if (replyLayout.getVisibility() == View.VISIBLE) {
                if (replyContent.length() == 0) {
                    replyInput.setError("Please provide email content for which you want reply");
                    isValid = false;
                }
            }
            if (subject.length() == 0) {
                keyPointsInput.setError("Please provide key points");
                isValid = false;
            }
            // A visible "other" layout means the dropdown pick was "other", so the typed text
            // becomes the choice. Example: "other" picked and nothing typed gives tone "", so the
            // free-text field shows its error here and the empty-value check below marks
            // toneLayout and sets isValid false.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getTrimmedText(otherToneInput);
                if (tone.length() == 0) {
                    otherToneInput.setError("Please enter other type here");
                }
            }
            if (otherLengthLayout.getVisibility() == View.VISIBLE) {
                length = TextHelper.getTrimmedText(otherLengthInput);
                if (length.length() == 0) {
                    otherLengthInput.setError("Please enter other length here");
                }
            }
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getTrimmedText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            // These checks run after the "other" substitutions, so they see the final values that
            // openResult will use.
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
            if (!isValid) {
                return;
            }
            // Non-premium users without a saved index are sent to the subscription screen
            if (!subscriptionState.isPremium) {
                // With a non-zero savedIndex the result opens and with zero the subscription
                // screen opens; whether pendingResult is set only chooses which branch applies.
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
            // A premium user who passed validation reaches this line directly, without the
            // savedIndex check.
            openResult();
        }
    }

    /**
     * Logs the given event name on every call, but starts SubscriptionActivity only when the
     * premium_available boolean resource is true; otherwise the tap ends with no screen change.
     * Request code 100 tags the result when that activity returns.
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
     * Uses the fields set by onClick, so it must run after them. Example: to "Team", from
     * "Manager", subject "launch delay", tone "Formal", length "Short", language "English" gives
     * "Write an email to Team from Manager regarding launch delay & keep the tone Formal & length
     * Short & keep the language English".
     */
    public final void openResult() {
        String msg = TextHelper.newBuilder("Write an email to ").append(toName).append(" from ").append(fromName)
                .append(" regarding ").append(subject).append(" & keep the tone ").append(tone)
                .append(" & length ").append(length).append(" & keep the language ").append(language).toString();
        // Mode 11 replaces the whole plain prompt built above with one that puts the reply text
        // first.
        if (mode == 11) {
            // The reply text follows "email" after a colon.
            msg = TextHelper.newBuilder("Write a reply to this email: ").append(replyContent).append(" to ").append(toName)
                    .append(" from ").append(fromName).append(" regarding ").append(subject).append(" & keep the tone ")
                    .append(tone).append(" & length ").append(length).append(" & keep the language ").append(language)
                    .toString();
        }
        // The prompt holds private email text and names, so the event carries none of it.
        AnalyticsLogger.logEvent(0L, "", "", "event_app_create_ai_write_for_me_pressed");
        // The prompt, the mode and the key points travel as the "msg", "type" and "subject"
        // extras, and the intent is handed to AnalyticsLogger.openIntent.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", mode);
        intent.putExtra("subject", subject);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }
}
