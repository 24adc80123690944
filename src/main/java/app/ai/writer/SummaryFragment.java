/*
 * Supplies the summary prompt for the shared topic form by overriding buildPrompt.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Summary form: asks for a summary of the typed text.
 */
public class SummaryFragment extends TopicFormFragment {

    public SummaryFragment() {
    }

    public SummaryFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // For example, subject "meeting notes" gives "Summarize this meeting notes & auto detect
        // the topic language & write in the same detected language".
        return TextHelper.newBuilder("Summarize this ").append(subject).append(" & auto detect the topic language & write in the same detected language").toString();
    }
}
