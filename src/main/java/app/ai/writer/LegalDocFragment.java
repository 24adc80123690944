/*
 * Collects a document type, key points and a language for an AI-written legal document, then opens
 * AIResultActivity with a prompt or leads to the subscription screen. onCreateView looks up the
 * views, fills in sample input when no key points were passed, loads the quota, and fills the
 * language dropdown. DocLanguageSelectListener receives this fragment and updates its language
 * fields. onClick validates the inputs and applies the same premium and quota rules before calling
 * sendRequest or openPremiumScreen.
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

public class LegalDocFragment extends BaseScreenFragment implements View.OnClickListener {

    public int type = 0;
    /**
     * Its constructor value is shown in the document-type field. After a click it holds the
     * trimmed key-points text, which is sent both in the prompt and as the "subject" extra.
     */
    public String keyPoints = "";
    public boolean inputValid = true;
    public View rootView;
    public Toolbar toolbar;
    public AppCompatButton btnWriteForMe;
    public ArrayList<OptionItem> languages;
    /**
     * Both are set in onClick. docType comes from its field; language starts as the first list
     * label and is replaced by typed text when the "other" layout is visible.
     */
    public String docType = "", language = "";
    public PreferenceStore usage;
    /**
     * Zero means "not loaded"; onCreateView sets it only while it is 0, from the plan when one
     * exists, otherwise from the stored default count.
     */
    public int quota = 0;
    public TextInputEditText eTextDocType, eTextKeyPoints, eTextOtherLanguage;
    public TextInputLayout tilSelectLanguage, tilOtherLanguage;
    public AutoCompleteTextView acSelectLanguage;
    public ChoiceAdapter languageAdapter;
    public SubscriptionState premium;
    public PlanInfo plan;

    /**
     * With this constructor keyPoints is "", so the first view shows the sample document type and
     * key points.
     */
    public LegalDocFragment() {
        this.premium = new SubscriptionState();
    }

    public LegalDocFragment(String keyPoints, int type, SubscriptionState premium, PlanInfo plan) {
        this.keyPoints = keyPoints;
        this.type = type;
        this.premium = premium;
        this.plan = plan;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.frag_ai_legal_doc, container, false);
        usage = new PreferenceStore(getActivity());
        toolbar = getActivity().findViewById(R.id.toolbar);
        btnWriteForMe = getActivity().findViewById(R.id.btnWriteForMe);
        eTextDocType = rootView.findViewById(R.id.eTextDocType);
        eTextKeyPoints = rootView.findViewById(R.id.eTextKeyPoints);
        tilSelectLanguage = rootView.findViewById(R.id.tilSelectLanguage);
        acSelectLanguage = rootView.findViewById(R.id.acSelectLanguage);
        tilOtherLanguage = rootView.findViewById(R.id.tilOtherLanguage);
        eTextOtherLanguage = rootView.findViewById(R.id.eTextOtherLanguage);

        btnWriteForMe.setOnClickListener(this);
        toolbar.setTitle(TextHelper.startBuilder("").append(getResources().getString(R.string.label_home_create_ai)).toString());
        btnWriteForMe.setVisibility(View.VISIBLE);
        TextHelper.setFieldText(TextHelper.startBuilder(""), keyPoints, eTextDocType);
        // Empty keyPoints puts sample text in both fields. As a result, a first open passes both
        // text checks without any typing, and the document-type text written just above is
        // replaced.
        if(keyPoints.length()==0){
            eTextDocType.setText("Employment Contract");
            eTextKeyPoints.setText("Company Name is ABC & Employee name is TOM");
        }
        acSelectLanguage.setDropDownBackgroundDrawable(new ColorDrawable(ColorUtils.getColor(getActivity(), R.color.colorPrimaryLight)));
        // For example, with a plan whose availableCount is 0, quota stays 0, and a non-premium
        // click opens the subscription screen instead of sending.
        if (plan != null) {
            if (quota == 0)
                quota = plan.availableCount;
        } else {            if (quota == 0)
                quota = usage.getDefaultMsgCount();
        }


        // .... lang - list ....
        String[] langList = getResources().getStringArray(R.array.ai_create_section_language_list);
        languages = new ArrayList<>();
        for (int i = 0; i < langList.length; i++) {
            OptionItem oi = new OptionItem();
            oi.label = langList[i];
            languages.add(oi);
        }
        acSelectLanguage.setOnItemClickListener(new DocLanguageSelectListener(this));
        // get(0) needs at least one entry in the language array and resets the choice to that
        // entry whenever the view is created again.
        language = languages.get(0).label;
        TextHelper.setDropdownText(TextHelper.startBuilder(""), language, acSelectLanguage, false);


        // The adapter lives as long as the fragment instance. A later view creation gives it the
        // fresh list and sets it on the new dropdown, then invalidate and notifyDataSetChanged
        // redraw it.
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
     * Acts only on btnWriteForMe. Both text fields are checked before language, so several errors
     * can show at once from a single click.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnWriteForMe) {
            keyPoints = TextHelper.getTrimmedText(eTextKeyPoints);
            docType = TextHelper.getTrimmedText(eTextDocType);
            inputValid = true;
            if (docType.length() == 0) {
                eTextDocType.setError("Please provide document type");
                inputValid = false;
            }
            if (keyPoints.length() == 0) {
                eTextKeyPoints.setError("Please provide key points");
                inputValid = false;
            }
            // A visible "other" field replaces the dropdown language with typed text. Empty typed
            // text shows a hint here and then fails the language check below, which blocks
            // sending.
            if (tilOtherLanguage.getVisibility() == View.VISIBLE) {
                language = TextHelper.getTrimmedText(eTextOtherLanguage);
                if (language.length() == 0)
                    eTextOtherLanguage.setError("Please enter other language here");
            }
            if (language.length() == 0) {
                tilSelectLanguage.setError("Please select at least one");
                inputValid = false;
            }

            if (inputValid) {
                // Without premium and with a plan, the plan quota decides (0 opens the subscription
                // screen); otherwise the stored quota decides between sending and redirecting.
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
     * Builds the prompt from the current fields. For example, docType "Lease Agreement", keyPoints
     * "two years" and language "English" give "Generate a Lease Agreement & key points are two
     * years & auto detect the key points language & write in the same detected language English".
     */
    public final void sendRequest() {

        String msg = TextHelper.startBuilder("Generate a ").append(docType).append(" & key points are ").append(keyPoints)
                .append(" & auto detect the key points language & write in the same detected language ").append(language)
                .toString();
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", msg), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", this.type);
        // The "subject" extra is the key-points text, not the document type.
        intent.putExtra("subject", this.keyPoints);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }



}
