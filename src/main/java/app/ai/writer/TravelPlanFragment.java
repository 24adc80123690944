/*
 * Collects a destination, a day count and a language for a trip plan, checks them, and starts
 * AIResultActivity with a prompt built from them. onCreateView binds the layout and the host
 * activity's toolbar and write button, relabels that button, and prefills the two text fields. It
 * also fills the language dropdown with its first entry preselected and resolves mode.
 * TravelLanguageItemListener writes picks into language and toggles otherLanguageLayout. onClick
 * rereads the fields, validates them, applies the non-premium gate and calls submitRequest.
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

public class TravelPlanFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Sent as the "type" extra of the result intent.
     */
    public int planType = 0;
    /**
     * Prefill for the destination field; the four-argument constructor replaces it with the prompt
     * argument, and onClick replaces it with the field text.
     */
    public String destination = "Pairs";
    /**
     * Kept as text: onClick only checks that the field is non-empty, and the prompt gets it
     * exactly as typed.
     */
    public String days = "5";
    public String language = "";
    /**
     * 0 means unresolved. onCreateView fills it from config.availableCount, or from the stored
     * preference when config is null, and onClick redirects non-premium users while it is 0.
     */
    public int mode = 0;

    public View rootView;
    public SubscriptionState user;
    public PreferenceStore helper;
    public PlanInfo config;

    public Toolbar toolbar;
    public AppCompatButton writeButton;

    public TextInputLayout languageLayout;
    public TextInputEditText destinationInput;
    public TextInputEditText daysInput;
    public AutoCompleteTextView languageSelector;
    public TextInputLayout otherLanguageLayout;
    public TextInputEditText otherLanguageInput;
    public boolean valid = true;
    public ArrayList<OptionItem> languageOptions;
    public ChoiceAdapter languageAdapter;

    /**
     * Used when Android re-creates the fragment; config stays null and destination keeps its field
     * default.
     */
    public TravelPlanFragment() {
        this.user = new SubscriptionState();
    }

    /**
     * user must be non-null because onClick reads user.isPremium. module may be null, which switches
     * the mode source.
     */
    public TravelPlanFragment(String prompt, int type, @NonNull SubscriptionState user,@Nullable PlanInfo module) {
        this.destination = prompt;
        this.planType = type;
        this.user = user;
        this.config = module;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_ai_travel_plan, container, false);
        helper = new PreferenceStore(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        // Toolbar and write button come from the host activity, so it must contain both ids. This
        // fragment takes over the button's listener, which is why onClick checks the id.
        writeButton = getActivity().findViewById(R.id.btnWriteForMe);

        destinationInput = rootView.findViewById(R.id.eTextDestination);
        daysInput = rootView.findViewById(R.id.eTextNoOfDays);
        languageLayout = rootView.findViewById(R.id.tilSelectLanguage);
        languageSelector = rootView.findViewById(R.id.acSelectLanguage);
        otherLanguageLayout = rootView.findViewById(R.id.tilOtherLanguage);
        otherLanguageInput = rootView.findViewById(R.id.eTextOtherLanguage);

        writeButton.setOnClickListener(this);

        toolbar.setTitle(TextHelper.newBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        writeButton.setVisibility(View.VISIBLE);

        TextHelper.setFieldText(TextHelper.newBuilder(""), destination, destinationInput);
        TextHelper.setFieldText(TextHelper.newBuilder(""), days, daysInput);

        // The shared button is relabeled for this screen each time the view is created.
        writeButton.setText(TextHelper.newBuilder("").append(getResources().getString(R.string.label_plan_my_trip)).toString());

        languageSelector.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));

        // Only filled while 0, so a non-zero value from an earlier view creation is kept; e.g.
        // config with availableCount 4 gives mode 4.
        if (config == null) {
            if (mode == 0) {
                mode = helper.getDefaultMsgCount();
            }
        } else {
            if (mode == 0) {
                mode = config.availableCount;
            }
        }

        // get(0) below needs at least one entry in this array; the listener looks labels up in
        // languageOptions by click position.
        String[] languageList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languageOptions = new ArrayList<>();
        for (int i = 0; i < languageList.length; i++) {
            OptionItem item = new OptionItem();
            item.label = languageList[i];
            languageOptions.add(item);
        }
        languageSelector.setOnItemClickListener(new TravelLanguageItemListener(this));
        // Preselected directly without the listener, so otherLanguageLayout keeps the visibility
        // the layout gives it.
        language = languageOptions.get(0).label;
        TextHelper.setDropdownText(TextHelper.newBuilder(""), language, languageSelector, false);
        // The adapter is built only on first creation. Later view creations reuse it with the new
        // languageOptions list on the new selector.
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
            destination = TextHelper.getFieldText(destinationInput);
            // Both fields are reread on each click, and valid is reset so an earlier failure does
            // not block this attempt.
            days = TextHelper.getFieldText(daysInput);
            valid = true;

            if (destination.length() == 0) {
                destinationInput.setError("Please provide destination name");
                valid = false;
            }
            if (days.length() == 0) {
                daysInput.setError("Please provide total number of days");
                valid = false;
            }
            // While the other field is shown, its text becomes the language. If it is left empty,
            // the field is marked here and the check below clears valid.
            if (otherLanguageLayout.getVisibility() == View.VISIBLE) {
                language = TextHelper.getFieldText(otherLanguageInput);
                if (language.length() == 0) {
                    otherLanguageInput.setError("Please enter other language here");
                }
            }
            if (language.length() == 0) {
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

                submitRequest();
            }
        }
    }

    public final void submitRequest() {
        // Example: destination "Rome", days "5", language "English" gives "Plan my trip for Rome
        // for 5 days to experience and explore like local & add recommend names of hotels, shops
        // etc wherever required & auto detect the key points language & write in the same detected
        // language English".
        String finalPrompt = TextHelper.newBuilder("Plan my trip for ").append(destination).append(" for ").append(days).append(" days to experience and explore like local " + "& " + "add recommend names of hotels, shops etc wherever required & auto detect the key points language & write in the same detected language ").append(language).toString();
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", finalPrompt), "", "event_app_create_ai_write_for_me_pressed");

        // The prompt goes as "msg", planType as "type" and the destination as "subject";
        // AnalyticsLogger.openIntent does the opening.
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", finalPrompt);
        intent.putExtra("type", planType);
        intent.putExtra("subject", destination);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }
}
