package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;

/**
 * Chat form: the typed question or message is sent as the prompt itself.
 */
public class ChatFragment extends TopicFormFragment {

    /**
     * Used when the framework re-creates the fragment; no arguments reach the base class.
     */
    public ChatFragment() {
    }

    public ChatFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // With no wrapping text, the prompt is exactly the typed subject.
        return subject;
    }
}
