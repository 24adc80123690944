package app.ai.writer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import models.OptionItem;
import billing.PlanInfo;
import billing.SubscriptionState;

import java.util.ArrayList;

/**
 * Product description form: ToneFragment's key points and tone with its own prompt. The tone
 * dropdown and its options also stand under the names ToneFormItemClickListener reads.
 */
public class ToneFormFragment extends ToneFragment {

    public AutoCompleteTextView toneSelect;
    public ArrayList<OptionItem> tones;

    public ToneFormFragment() {
    }

    public ToneFormFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // These aliases are set after super.onCreateView, because toneDropdown and toneItems exist
        // only once it has run.
        this.toneSelect = this.toneDropdown;
        this.tones = this.toneItems;
        // This replaces the ToneSelectListener the parent set, so picks on this form go to
        // ToneFormItemClickListener.
        this.toneSelect.setOnItemClickListener(new ToneFormItemClickListener(this));
        return view;
    }

    @Override
    public String promptStart() {
        // For example, subject "a lamp" and tone "Formal" give "Write a product description for a
        // lamp & keep the tone Formal & auto detect…".
        return "Write a product description for ";
    }
}
