package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Cover letter form: asks for a cover letter from the described job and candidate details.
 */
public class CoverFragment extends TopicFormFragment {

    public CoverFragment() {
    }

    public CoverFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    /**
     * The subject sits between "Write a cover letter for " and the instruction to write in the
     * detected language of the topic.
     */
    @Override
    public String buildPrompt() {
        return TextHelper.newBuilder("Write a cover letter for ").append(subject).append(" & auto detect the topic language & write in the same detected language").toString();
    }
}
