/*
 * Collects the inputs for an AI-written bio and either opens AIResultActivity with a built prompt
 * or leads to the subscription screen. onCreateView looks up the views and fills four dropdowns
 * (platform, tone, length, language) from string arrays, each starting on its first entry. It also
 * loads the message quota and takes over the host activity's shared write button. Separate item
 * listeners receive this fragment and change its public selection fields and "other" layouts.
 * onClick reads those fields and the text inputs, validates them, and then checks premium and
 * quota before calling sendRequest or openPremiumScreen.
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
import colors.ColorUtils;
import com.app.ai.ebook.R;
import com.billing.activity.SubscriptionActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lib.chat.gpt.main.activity.AIResultActivity;
import models.OptionItem;
import billing.PlanInfo;
import billing.SubscriptionState;
import app.prefs.PreferenceStore;
import app.ui.screens.BaseScreenFragment;
import helpers.TextHelper;

import java.util.ArrayList;

public class BioGenFragment extends BaseScreenFragment implements View.OnClickListener {

    /**
     * Not used here except as the "type" extra handed unchanged to AIResultActivity.
     */
    public int type = 0;
    /**
     * Starts as the constructor text and is shown in the bio field. Each click overwrites it with
     * the trimmed field text, which also becomes the "subject" extra.
     */
    public String bio = "";
    /**
     * Reset to true at the start of every click; any failed required check sets it to false, and
     * only a true value lets the premium and quota check run.
     */
    public boolean inputValid = true;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton btnWriteForMe;
    /**
     * Rebuilt from resources each time the view is created, so the adapters below always get fresh
     * lists.
     */
    public ArrayList<OptionItem> platforms, tones, lengths, languages;
    /**
     * Each starts as the first label of its list, and the item listeners change it. For tone,
     * length and language, onClick replaces the value with the typed text whenever the matching
     * "other" layout is visible.
     */
    public String platform = "", tone = "", length = "", language = "";
    public PreferenceStore usage;
    /**
     * Zero means "not loaded yet". onCreateView fills it only when it is 0, so a loaded non-zero
     * value stays across view re-creation of the same instance, while a real quota of 0 is read
     * again each time.
     */
    public int quota = 0;
    public TextInputEditText eTextBioFor, eTextOtherTone, eTextOtherLength, eTextOtherLanguage;
    public TextInputLayout tilSelectTone, tilOtherTone, tilSelectLength, tilOtherLength, tilSelectLanguage, tilOtherLanguage;
    public AutoCompleteTextView acSelectPlatform, acSelectTone, acSelectLength, acSelectLanguage;
    public ChoiceAdapter platformAdapter, toneAdapter, lengthAdapter, languageAdapter;
    public SubscriptionState premium;
    /**
     * When null, onCreateView takes the quota from PreferenceStore instead of from the plan.
     */
    public PlanInfo plan;

    /**
     * Leaves bio empty and plan null, so the bio field starts blank and the quota comes from the
     * stored default message count.
     */
    public BioGenFragment() {
        this.premium = new SubscriptionState();
    }

    /**
     * premium is read in onClick without a null check, so this constructor must get a non-null
     * SubscriptionState; the no-argument constructor sets one that is not premium.
     */
    public BioGenFragment(String bio, int type, SubscriptionState premium, PlanInfo plan) {
        this.bio = bio;
        this.type = type;
        this.premium = premium;
        this.plan = plan;
    }

    /**
     * The toolbar and the write button belong to the host activity, not to this layout, so
     * getActivity() must already have a view with those ids when this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_ai_bio_gen, container, false);
        usage = new PreferenceStore(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        btnWriteForMe = getActivity().findViewById(R.id.btnWriteForMe);
        TextInputLayout tilBioFor = rootView.findViewById(R.id.tilBioFor);
        eTextBioFor = rootView.findViewById(R.id.eTextBioFor);
        TextInputLayout tilSelectPlatform = rootView.findViewById(R.id.tilSelectPlatform);
        acSelectPlatform = rootView.findViewById(R.id.acSelectPlatform);
        TextInputLayout tilOtherPlatform = rootView.findViewById(R.id.tilOtherPlatform);
        TextInputEditText eTextOtherPlatform = rootView.findViewById(R.id.eTextOtherPlatform);
        tilSelectTone = rootView.findViewById(R.id.tilSelectTone);
        acSelectTone = rootView.findViewById(R.id.acSelectTone);
        tilOtherTone = rootView.findViewById(R.id.tilOtherTone);
        eTextOtherTone = rootView.findViewById(R.id.eTextOtherTone);
        tilSelectLength = rootView.findViewById(R.id.tilSelectLength);
        acSelectLength = rootView.findViewById(R.id.acSelectLength);
        tilOtherLength = rootView.findViewById(R.id.tilOtherLength);
        eTextOtherLength = rootView.findViewById(R.id.eTextOtherLength);
        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);
        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        eTextOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);

        // setOnClickListener replaces any earlier listener, so the last fragment whose view was
        // created handles the shared button.
        btnWriteForMe.setOnClickListener(this);
        toolbar.setTitle(TextHelper.startBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        btnWriteForMe.setVisibility(View.VISIBLE);
        // Puts the constructor's bio text into the input field, so an edited bio from an earlier
        // instance can be shown again.
        TextHelper.setFieldText(TextHelper.startBuilder(""), bio, eTextBioFor);
        acSelectPlatform.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectTone.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectLength.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        // The plan's availableCount comes first. For example, with plan == null, quota == 0 and a
        // stored default of 5, quota becomes 5, and a non-premium click then sends.
        if (plan != null) {
            if (quota == 0)
                quota = plan.availableCount;
        } else {            if (quota == 0)
                quota = usage.getDefaultMsgCount();
        }

        // .... platform - list ....
        String[] platlist = getResources().getStringArray(R.array.ai_create_section_platform_list);
        // Each string becomes an OptionItem with only its label set; list order follows the
        // resource array.
        platforms = new ArrayList<>();
        for (int i = 0; i < platlist.length; i++) {
            OptionItem oi = new OptionItem();
            oi.label = platlist[i];
            platforms.add(oi);
        }
        acSelectPlatform.setOnItemClickListener(new PlatformItemClickListener(this));
        // get(0) makes the first array entry the default and needs a non-empty array (an empty one
        // throws IndexOutOfBoundsException). It also resets any earlier choice whenever the view
        // is created again.
        platform = platforms.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), platform, acSelectPlatform, false);

        // The adapter is built once per fragment instance; on later view creation the existing
        // adapter is given the new list and set on the new dropdown.
        if (platforms != null && platforms.size() > 0) {
            if (platformAdapter == null) {
                platformAdapter = new ChoiceAdapter(getActivity(), platforms);
                acSelectPlatform.setAdapter(platformAdapter);
            } else {
                platformAdapter.items = platforms;
                acSelectPlatform.setAdapter(platformAdapter);
                acSelectPlatform.invalidate();
                platformAdapter.notifyDataSetChanged();
            }
        }

        // .... tone - list ....
        String[] toneList = getResources().getStringArray(R.array.ai_create_section_tone_list);
        tones = new ArrayList<>();
        for (int i = 0; i < toneList.length; i++) {
            OptionItem oi = new OptionItem();
            oi.label = toneList[i];
            tones.add(oi);
        }
        acSelectTone.setOnItemClickListener(new SocialToneItemClickListener(this));
        // Same default rule as platform: the first tone label is selected and shown until the tone
        // listener changes it.
        tone = tones.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), tone, acSelectTone, false);

        if (tones != null && tones.size() > 0) {
            if (toneAdapter == null) {
                toneAdapter = new ChoiceAdapter(getActivity(), tones);
                acSelectTone.setAdapter(toneAdapter);
            } else {
                toneAdapter.items = tones;
                acSelectTone.setAdapter(toneAdapter);
                acSelectTone.invalidate();
                toneAdapter.notifyDataSetChanged();
            }
        }

        // .... length - list ....
        String[] lengthList = getResources().getStringArray(R.array.ai_create_section_length_list);
        lengths = new ArrayList<>();
        for (int i = 0; i < lengthList.length; i++) {
            OptionItem oi = new OptionItem();
            oi.label = lengthList[i];
            lengths.add(oi);
        }
        acSelectLength.setOnItemClickListener(new LengthItemListener(this));
        // The first length label becomes the default selection; the length listener replaces it.
        length = lengths.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), length, acSelectLength, false);


        if (lengths != null && lengths.size() > 0) {
            if (lengthAdapter == null) {
                lengthAdapter = new ChoiceAdapter(getActivity(), lengths);
                acSelectLength.setAdapter(lengthAdapter);
            } else {
                lengthAdapter.items = lengths;
                acSelectLength.setAdapter(lengthAdapter);
                acSelectLength.invalidate();
                lengthAdapter.notifyDataSetChanged();
            }
        }


        // .... language - list ....
        String[] langList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languages = new ArrayList<>();
        for (int i = 0; i < langList.length; i++) {
            OptionItem oi = new OptionItem();
            oi.label = langList[i];
            languages.add(oi);
        }
        acSelectLanguage.setOnItemClickListener(new BioLanguageSelectListener(this));
        // The first language label is the default. This is the value appended at the end of the
        // prompt unless an "other" language is typed.
        language = languages.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), language, acSelectLanguage, false);


        if (languages != null && languages.size() > 0) {
            if (languageAdapter == null) {
                languageAdapter = new ChoiceAdapter(getActivity(), languages);
                acSelectLanguage.setAdapter(languageAdapter);
            } else {
                languageAdapter.items = languages;
                acSelectLanguage.setAdapter(languageAdapter);
                acSelectLanguage.invalidate();
                languageAdapter.notifyDataSetChanged();
            }
        }

        return rootView;
    }


    /**
     * Only btnWriteForMe is handled. The typed "other" values must be read before the empty checks
     * on tone, length and language, because those checks test the values that were just read.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnWriteForMe) {
            bio = TextHelper.getTrimmedText(eTextBioFor);
            inputValid = true;
            if (bio.length() == 0) {
                eTextBioFor.setError("Please provide bio for details");
                inputValid = false;
            }
            // A visible "other" field overrides the dropdown value. For example, if a user types "
            // " it trims to "", the field shows its hint, and the tone check below then marks the
            // dropdown and sets inputValid to false, so nothing is sent.
            if (tilOtherTone.getVisibility() == View.VISIBLE) {
                tone = TextHelper.getTrimmedText(eTextOtherTone);
                if (tone.length() == 0)
                    eTextOtherTone.setError("Please enter other tone here");
            }
            if (tilOtherLength.getVisibility() == View.VISIBLE) {
                length = TextHelper.getTrimmedText(eTextOtherLength);
                if (length.length() == 0)
                    eTextOtherLength.setError("Please enter other length here");
            }
            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                language = TextHelper.getTrimmedText(eTextOtherLanguage);
                if (language.length() == 0)
                    eTextOtherLanguage.setError("Please enter other language here");
            }
            // The only tone check that blocks sending; the other-field branch above only shows a
            // message.
            if (tone.length() == 0) {
                tilSelectTone.setError("Please select at least one");
                inputValid = false;
            }
            if (length.length() == 0) {
                tilSelectLength.setError("Please select at least one");
                inputValid = false;
            }
            if (language.length() == 0) {
                tilSelectLanguage.setError("Please select at least one");
                inputValid = false;
            }

            if (inputValid) {
                // Premium users always send. Without premium and with a plan, only quota 0 leads
                // to the subscription screen; a non-zero plan quota sends. Without
                // a plan, a non-zero stored quota sends.
                if (!premium.isPremium) {
                    if (plan != null) {
                        if (quota == 0) {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        } else {
                            sendRequest();
                        }
                    } else {
                        if (quota != 0) {
                            sendRequest();
                        } else {
                            openPremiumScreen("event_app_create_ai_write_for_me_premium_redirection");
                        }
                    }
                } else
                    sendRequest();
            }

        }
    }

    /**
     * Builds a single English prompt from the current fields. For example, bio "a travel blogger",
     * platform "Blog", tone "Friendly", length "Short" and language "English" give "write a bio
     * for a travel blogger & platform is Blog & keep the tone Friendly & length Short & auto
     * detect the key points language & write in the same detected language English".
     */
    public final void sendRequest() {

        String msg = TextHelper.startBuilder("write a bio for ").append(bio).append(" & platform is ").append(platform)
                .append(" & keep the tone ").append(tone).append(" & length ").append(length)
                .append(" & auto detect the key points language & write in the same detected language ").append(language)
                .toString();
        // The logged event carries the full prompt text, user input included.
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        // AIResultActivity receives the prompt as "msg", the unchanged type, and the trimmed bio
        // as "subject".
        intent.putExtra("type", this.type);
        intent.putExtra("subject", this.bio);
        // The two booleans passed here follow openIntent's own contract.
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }


    /**
     * Always logs the given event name first, so a redirect attempt is recorded even when no
     * screen opens.
     */
    @Override
    public void openPremiumScreen(String event) {
        AnalyticsLogger.logEvent(0L, "", "", event);
        // When the premium_available resource is false, the click only logs the event and stays on
        // this screen. Otherwise SubscriptionActivity is started for a result with request code
        // 100.
        if (getResources().getBoolean(R.bool.premium_available)) {
            Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
            startActivityForResult(intent, 100);
        }
    }

}
