package ebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import analytics.AnalyticsLogger;
import billing.PlanInfo;
import billing.SubscriptionState;
import draritia.ui.EbookTitleFragment;
import helpers.TextHelper;
import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.activity.AIResultActivity;

/**
 * Outline version of the ebook form (type 9). It asks for the title form's topic, keywords and
 * language, and the prompt requests an outline, not titles.
 */
public class EbookOutlineFragment extends EbookTitleFragment {

    public EbookOutlineFragment() {

    }

    public EbookOutlineFragment(String topic, int type, SubscriptionState premiumState, PlanInfo savedEbook) {
        super(topic, type, premiumState, savedEbook);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        toolbar.setTitle("" + getResources().getString(R.string.label_ebook_outline));
        return view;
    }

    @Override
    public void submitTitleRequest() {
        // Example: topic "Cooking", keywords "quick" and language "English" give "Write an ebook
        // Outline for topic Cooking and keywords quick & auto detect ... language English".
        final StringBuilder sb = new StringBuilder("Write an ebook Outline for topic ");
        sb.append(topic);
        sb.append(" and keywords ");
        sb.append(keywords);
        sb.append(" & auto detect the key points language & write in the same detected language ");
        sb.append(language);
        String string = sb.toString();
        AnalyticsLogger.logEvent(0L, TextHelper.concat("message :- ", string), "", "event_app_create_ai_write_for_me_pressed");
        Intent intent = new Intent(getActivity(), AIResultActivity.class);
        intent.putExtra("msg", string);
        intent.putExtra("type", type);
        intent.putExtra("subject", topic);
        AnalyticsLogger.openIntent(getActivity(), intent, false, true);
    }
}
