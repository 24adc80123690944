/*
 * Builds a form for an AI-written blog post or article and, when the host activity's write button
 * is pressed, turns topic, keywords, tone, length and language into one prompt sent to
 * AIResultActivity. onCreateView binds the views, fills the three dropdowns from string arrays
 * with their first entries preselected, attaches a selection listener to each, and loads a credit
 * balance. onClick rereads the inputs and marks empty ones with errors. It then either launches
 * the result screen or opens the premium screen, depending on the subscription and the credit
 * balance.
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
import androidx.core.content.ContextCompat;

import app.ui.screens.BaseScreenFragment;
import helpers.TextHelper;
import adapters.ChoiceAdapter;
import analytics.AnalyticsLogger;
import app.prefs.PreferenceStore;
import models.OptionItem;
import billing.PlanInfo;
import billing.SubscriptionState;
import com.app.ai.ebook.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;

import java.util.ArrayList;

public class BlogWriterFragment extends BaseScreenFragment implements View.OnClickListener {

    public View rootView;
    /**
     * Set by the four-argument constructor and passed on as the type extra; it also chooses the
     * toolbar title.
     */
    public int contentType = 0;
    /**
     * Prefills the topic field on each onCreateView and is overwritten from that field on every
     * write-button press.
     */
    public String subject = "";
    public String keywords = "";

    /**
     * Read only in onClick, where isPremium skips the credit check.
     */
    public SubscriptionState subscription;
    /**
     * When non-null, its availableCount seeds the credit balance instead of the stored default.
     */
    public PlanInfo savedDraft;

    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputEditText topicEditText, keywordsEditText;
    public TextInputLayout toneLayout;
    public AutoCompleteTextView toneDropdown;
    public ArrayList<OptionItem> toneItems;
    public ChoiceAdapter toneAdapter;
    public TextInputLayout otherToneLayout;
    public TextInputEditText otherToneEditText;
    /**
     * Holds the tone sent in the prompt. This is the first list entry after onCreateView, a later
     * dropdown choice, or the text typed in the other-tone field while that field is visible.
     */
    public String tone = "";

    public TextInputLayout lengthLayout;
    public AutoCompleteTextView lengthDropdown;
    public ArrayList<OptionItem> lengthItems;
    public ChoiceAdapter lengthAdapter;
    public TextInputLayout otherLengthLayout;
    public TextInputEditText otherLengthEditText;
    public String length = "";

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public ArrayList<OptionItem> languageItems;
    public ChoiceAdapter languageAdapter;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEditText;
    public String language = "";

    /**
     * Zero means not yet loaded. onCreateView fills it only while it is zero, so a balance already
     * held by this instance survives view recreation. No shown code lowers it.
     */
    public int creditBalance = 0;
    public PreferenceStore sessionPrefs;
    /**
     * Reset to true on each press and cleared by any failed check; launching happens only while it
     * stays true.
     */
    public boolean isFormValid = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.frag_ai_blog, container, false);

        sessionPrefs = new PreferenceStore(getActivity());

        // The toolbar and write button are looked up in the host activity, not in this fragment's
        // layout, so the activity's layout must contain both ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        TextInputLayout topicLayout = rootView.findViewById(R.id.tilTopic);
        topicEditText = rootView.findViewById(R.id.eTextTopic);
        TextInputLayout keywordsLayout = rootView.findViewById(R.id.tilKeywords);
        keywordsEditText = rootView.findViewById(R.id.eTextKeywords);

        toneLayout = rootView.findViewById(R.id.tilSelectTone);
        toneDropdown = rootView.findViewById(R.id.acSelectTone);

        otherToneLayout = rootView.findViewById(R.id.tilOtherTone);
        otherToneEditText = rootView.findViewById(R.id.eTextOtherTone);

        lengthLayout = rootView.findViewById(R.id.tilSelectLength);
        lengthDropdown = rootView.findViewById(R.id.acSelectLength);
        otherLengthLayout = rootView.findViewById(R.id.tilOtherLength);
        otherLengthEditText = rootView.findViewById(R.id.eTextOtherLength);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageEditText = rootView.findViewById(R.id.eTextOtherLanguage);

        // Registering this fragment replaces any click listener the activity's button held before;
        // onClick then filters on the button's id.
        writeButton.setOnClickListener(this);

        // content type 10 is an article
        if(contentType == 10) {
            TextHelper.setToolbarTitle(getResources(), R.string.label_ai_write_article, TextHelper.newBuilder(""), toolbar);
        } else {
            TextHelper.setToolbarTitle(getResources(), R.string.label_home_create_ai, TextHelper.newBuilder(""), toolbar);
        }

        writeButton.setVisibility(View.VISIBLE);
        // Shows the subject passed to the constructor, or an empty topic when the fragment was
        // built with the no-argument constructor.
        TextHelper.setTextValue(TextHelper.newBuilder(""), subject, topicEditText);
        keywordsEditText.setFocusable(true);
        keywordsEditText.setCursorVisible(true);
        toneDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        lengthDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Example: with no saved draft and a zero balance, the balance becomes the stored default
        // message count; with a draft whose availableCount is 3, it becomes 3. A non-zero balance
        // is kept either way.
        if (savedDraft == null) {
            if (creditBalance == 0) {
                creditBalance = sessionPrefs.getDefaultMsgCount();
            }
        } else {
            if (creditBalance == 0) {
                creditBalance = savedDraft.availableCount;
            }
        }

        // Each string in the array becomes one OptionItem, whose label is both shown in the
        // dropdown and stored in tone.
        String tones[] = getResources().getStringArray(R.array.ai_create_section_tone_list);
        toneItems = new ArrayList<>();
        for (int i = 0; i < tones.length; i++) {
            OptionItem item = new OptionItem();
            item.label = tones[i];
            toneItems.add(item);
        }
        toneDropdown.setOnItemClickListener(new BlogWriterToneSelectListener(this));
        tone = toneItems.get(0).label; // first tone is selected by default
        TextHelper.setAutoCompleteText(TextHelper.newBuilder(""), tone, toneDropdown, false);
        if(toneItems != null && toneItems.size()>0) {
            // The adapter is kept across view recreation, so a second onCreateView hands it the new
            // toneItems list and sets it on the new dropdown.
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

        // Lengths follow the same pattern as tones: rebuild the list, attach a listener, preselect
        // the first entry, then reuse or create the adapter.
        String lengths[] = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengthItems = new ArrayList<>();
        for (int i = 0; i < lengths.length; i++) {
            OptionItem item = new OptionItem();
            item.label = lengths[i];
            lengthItems.add(item);
        }
        lengthDropdown.setOnItemClickListener(new LengthSelectListener(this));
        length = lengthItems.get(0).label;
        TextHelper.setAutoCompleteText(TextHelper.newBuilder(""), length, lengthDropdown, false);
        if(lengthItems != null && lengthItems.size()>0) {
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

        // Languages are handled the same way; the same language array also feeds the meal planner
        // form.
        String languages[] = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languages[i];
            languageItems.add(item);
        }
        languageDropdown.setOnItemClickListener(new BlogWriterLanguageSelectListener(this));
        language = languageItems.get(0).label;
        TextHelper.setAutoCompleteText(TextHelper.newBuilder(""), language, languageDropdown, false);
        if(languageItems != null && languageItems.size()>0) {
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
     * No-argument constructor needed when the system recreates the fragment. After recreation
     * subject, contentType and savedDraft keep their defaults, and subscription is a record that
     * is not premium.
     */
    public BlogWriterFragment() {
        this.subscription = new SubscriptionState();
    }

    /**
     * Seeds the form: subject prefills the topic, contentType picks the title and the type extra,
     * and savedDraft supplies the credit balance while it is still zero.
     */
    public BlogWriterFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedDraft) {
        this.subject = subject;
        this.contentType = contentType;
        this.subscription = subscription;
        this.savedDraft = savedDraft;
    }

    @Override
    public void onClick(View view) {
        // Only the write button is handled; any other view passed here does nothing.
        if (view.getId() == R.id.btnWriteForMe) {
            // Fields are reread on every press, so edits made since the last press are used, and
            // empty text fails the checks below.
            subject = TextHelper.getText(topicEditText);
            keywords = TextHelper.getText(keywordsEditText);
            isFormValid = true;

            if (subject.length() == 0) {
                topicEditText.setError("Please provide topic/description details");
                isFormValid = false;
            }

            if (keywords.length() == 0) {
                keywordsEditText.setError("Please provide keywords");
                isFormValid = false;
            }

            // These reads run before the empty checks. An empty other-tone field sets tone to "",
            // so the tone check below also flags the dropdown and blocks launching. The setError
            // here alone does not change isFormValid.
            if (otherToneLayout.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getText(otherToneEditText);
                if (tone.length() == 0) {
                    otherToneEditText.setError("Please enter other genre here");
                }
            }

            // Length follows the same rule: typed text replaces the dropdown value only while the
            // other-length field is visible.
            if (otherLengthLayout.getVisibility() == View.VISIBLE) {
                length = TextHelper.getText(otherLengthEditText);
                if (length.length() == 0) {
                    otherLengthEditText.setError("Please enter other type here");
                }
            }

            // The same applies to language, which the language check below then validates.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageEditText);
                if (language.length() == 0) {
                    otherLanguageEditText.setError("Please enter other language here");
                }
            }

            if (tone.length() == 0) {
                toneLayout.setError("Please select at least one");
                isFormValid = false;
            }

            if (length.length() == 0) {
                lengthLayout.setError("Please select at least one");
                isFormValid = false;
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                isFormValid = false;
            }

            // Premium users always go straight through. Without a saved draft, a non-zero credit
            // balance is enough; with a saved draft too.
            if(isFormValid) {
                // A fragment built with the no-argument constructor holds a record that is not
                // premium.
                if (subscription.isPremium) {
                    launchAiResult();
                } else {
                    if (savedDraft != null) {
                        if (creditBalance == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            launchAiResult();
                        }

                    } else {
                        if (creditBalance == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            launchAiResult();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the prompt from the current subject, tone, length, keywords and language fields, so
     * it must run after onClick has refreshed them; the keywords go inside double quotes. Example:
     * subject Travel and tone Friendly give a prompt starting "Create a blog post about Travel.
     * Write it in a Friendly tone."
     */
    public final void launchAiResult() {
        String message = TextHelper.newBuilder("Create a blog post about ").append(subject)
                .append(". Write it in a ").append(tone)
                .append(" tone. Use active voice. Keep the length ").append(length)
                .append(". Use very creative titles for the blog post. Add a title for each section. Ensure there are a minimum of 9 sections. " +
                        "Each section should have a minimum of two paragraphs. Include the following keywords: \"")
                .append(keywords).append("\". Create a good slug for this post and a meta description with a maximum of 100 words " +
                        "and add it to the end of the blog post. & Keep the language ")
                .append(language).toString();

        // The full prompt is logged with the press event before the activity opens.
        AnalyticsLogger.logEvent(0, TextHelper.prefix("message :- ", message), "", "event_app_create_ai_write_for_me_pressed");
        Intent actIntent = new Intent(getActivity(), AIResultActivity.class);
        // AIResultActivity receives the prompt as msg, the content type as type, and the raw topic
        // as subject.
        actIntent.putExtra("msg", message);
        actIntent.putExtra("type", contentType);
        actIntent.putExtra("subject", subject);
        AnalyticsLogger.openIntent(getActivity(), actIntent, false, true);
    }
}
