package ebook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import billing.PlanInfo;
import billing.SubscriptionState;
import draritia.ui.EbookTitleFragment;
import com.app.ai.ebook.R;

/**
 * Outline version of the ebook form (type 9). It asks for the title form's topic, keywords and
 * language, and the prompt requests an outline, not titles.
 */
public class EbookOutlineFragment extends EbookTitleFragment {

    /**
     * For framework re-creation; fields keep the title form's defaults.
     */
    public EbookOutlineFragment() {

    }

    public EbookOutlineFragment(String topic, int type, SubscriptionState premiumState, PlanInfo savedEbook) {
        super(topic, type, premiumState, savedEbook);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // Set after super has built the view, so it overwrites the title form's toolbar title.
        toolbar.setTitle("" + getResources().getString(R.string.label_ebook_outline));
        return view;
    }

    @Override
    public String promptStart() {
        // The prompt's opening words; the topic follows, so the trailing space is needed.
        return "Write an ebook Outline for topic ";
    }
}
