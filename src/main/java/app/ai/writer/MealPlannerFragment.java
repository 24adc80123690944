/*
 * Builds a meal-planning form and, when the host activity's write button is pressed, turns goal,
 * age, height, eating preferences and language into one prompt sent to AIResultActivity.
 * onCreateView binds the views, relabels the button, fills the language dropdown with its first
 * entry preselected, and loads a credit balance. onClick rereads every field and marks empty ones
 * with errors. It then launches the result screen or opens the premium screen, depending on the
 * subscription and the balance.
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

public class MealPlannerFragment extends BaseScreenFragment implements View.OnClickListener {

    public View rootView;
    /**
     * Does not affect the title here; it is only forwarded as the type extra.
     */
    public int contentType = 0;
    /**
     * Prefills the goal field in onCreateView and is later sent both as part of the prompt and as
     * the subject extra.
     */
    public String goal = "";
    /**
     * Age and height are free text; nothing parses them or checks a range, so any non-empty text
     * passes.
     */
    public String age = "";
    public String height = "";
    public String preferences = "";
    /**
     * Ends up in the prompt: the first list entry after onCreateView, the tapped dropdown label,
     * or the other-language text while that field is visible.
     */
    public String language = "";

    public SubscriptionState subscription;
    public PlanInfo savedDraft;

    public Toolbar toolbar;
    public AppCompatButton writeButton;
    public TextInputEditText goalEditText, ageEditText, heightEditText, preferencesEditText;

    public TextInputLayout languageLayout;
    public AutoCompleteTextView languageDropdown;
    public ArrayList<OptionItem> languageItems;
    public ChoiceAdapter languageAdapter;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageEditText;

    /**
     * Zero means not yet loaded; onCreateView seeds it from the saved draft or the stored default
     * only while it is zero.
     */
    public int creditBalance = 0;
    public PreferenceStore sessionPrefs;
    public boolean isFormValid = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_meal_planner, container, false);

        sessionPrefs = new PreferenceStore(getActivity());

        // The toolbar and button come from the host activity; this fragment replaces the button's
        // click listener and, below, its text.
        toolbar = getActivity().findViewById(R.id.toolbar);
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        goalEditText = rootView.findViewById(R.id.eTextGoal);
        ageEditText = rootView.findViewById(R.id.eTextAge);
        heightEditText = rootView.findViewById(R.id.eTextHeight);
        preferencesEditText = rootView.findViewById(R.id.eTextPreferences);

        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageDropdown = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageEditText = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        // The title is always the generic create label; contentType does not affect it.
        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());

        writeButton.setVisibility(View.VISIBLE);
        TextHelper.setTextValue(TextHelper.newBuilder(""), goal, goalEditText);
        writeButton.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_plan_my_meal)).toString());
        languageDropdown.setDropDownBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Example: with no draft and a zero balance, the stored default count is used; with a
        // draft holding availableCount 5, the balance becomes 5.
        if (savedDraft == null) {
            if (creditBalance == 0) {
                creditBalance = sessionPrefs.getDefaultMsgCount();
            }
        } else {
            if (creditBalance == 0) {
                creditBalance = savedDraft.availableCount;
            }
        }

        // Each language string becomes an OptionItem. Its position in this list matches its
        // position in the dropdown, which MealLanguageItemListener relies on.
        String languages[] = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageItems = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            OptionItem tui = new OptionItem();
            tui.label = languages[i];
            languageItems.add(tui);
        }
        languageDropdown.setOnItemClickListener(new MealLanguageItemListener(this));
        // Preselects the first language so the form can pass the language check without a tap.
        language = languageItems.get(0).label;
        TextHelper.setAutoCompleteText(TextHelper.newBuilder(""), language, languageDropdown, false);
        if (languageItems != null && languageItems.size() > 0) {
            // A kept adapter takes the newly built languageItems list and the new dropdown.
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
     * Used on system recreation: goal stays empty, contentType stays 0, savedDraft stays null, and
     * subscription is a new SubscriptionState.
     */
    public MealPlannerFragment() {
        this.subscription = new SubscriptionState();
    }

    /**
     * Seeds the form values; savedDraft, when given, supplies the credit balance while that
     * balance is still zero.
     */
    public MealPlannerFragment(String goal, int contentType, SubscriptionState subscription, PlanInfo savedDraft) {
        this.goal = goal;
        this.contentType = contentType;
        this.subscription = subscription;
        this.savedDraft = savedDraft;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnWriteForMe) {
                // All four fields are reread on each press, so edits made since the last press
                // count and empty fields get an error.
                goal = TextHelper.getText(goalEditText);
                age = TextHelper.getText(ageEditText);
                height = TextHelper.getText(heightEditText);
                preferences = TextHelper.getText(preferencesEditText);

                // Reset before the checks so that an earlier failure does not block a corrected
                // form.
                isFormValid = true;

                if (goal.length() == 0) {
                    goalEditText.setError("Please enter your goal for meal planner");
                    isFormValid = false;
                }

                if (age.length() == 0) {
                    ageEditText.setError("Please enter your age for meal planner");
                    isFormValid = false;
                }

                if (height.length() == 0) {
                    heightEditText.setError("Please enter your height for meal planner");
                    isFormValid = false;
                }

                if (preferences.length() == 0) {
                    preferencesEditText.setError("Please enter your preferences for meal planner");
                    isFormValid = false;
                }

            // An empty other-language field leaves language as "", which the check below turns
            // into a failed form. The error set here alone does not clear isFormValid.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getText(otherLanguageEditText);
                if(language.length() == 0) {
                    otherLanguageEditText.setError("Please enter other language here");
                }
            }

            if (language.length() == 0) {
                languageLayout.setError("Please select at least one");
                isFormValid = false;
            }

            // Premium users always go straight through. Without a saved draft, a non-zero credit
            // balance is enough; with a saved draft too.
            if(isFormValid) {
                // subscription is read directly; the no-argument constructor supplies a
                // SubscriptionState, so recreation does not leave it null.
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
     * Builds the prompt from the fields that onClick has just refreshed. Example: age 30, height
     * 170 cm and goal lose weight give "Plan Meals for me, my Age is 30 , Height is 170 cm and
     * Goal is to lose weight", followed by the preferences and ending with the language.
     */
    public final void launchAiResult() {
        String message = TextHelper.newBuilder("Plan Meals for me, my Age is ").append(age).append(" , Height is ").append(height)
                .append(" and Goal is to ").append(goal).append(" and Eating preferences is ").append(preferences)
                .append(" , also suggest me how many calories and protein I should be consuming. & auto detect the goal language & write in the same detected language ").append(language)
                .toString();

        // Logs the complete prompt with the press event before opening the result screen.
        AnalyticsLogger.logEvent(0, TextHelper.prefix("message :- ", message), "", "event_app_create_ai_write_for_me_pressed");
        Intent actIntent = new Intent(getActivity(), AIResultActivity.class);
        actIntent.putExtra("msg", message);
        actIntent.putExtra("type", contentType);
        // The goal doubles as the subject extra, in the place the blog form uses for its topic.
        actIntent.putExtra("subject", goal);
        AnalyticsLogger.openIntent(getActivity(), actIntent, false, true);
    }
}
