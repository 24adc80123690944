/*
 * Supplies the newsletter prompt for the shared topic form by overriding buildPrompt.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Newsletter form: asks for a newsletter on the topic.
 */
public class NewsletterFragment extends TopicFormFragment {

    public NewsletterFragment() {
    }

    public NewsletterFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // For example, subject "school fair" gives "Write a newsletter on school fair & auto
        // detect the topic language & write in the same detected language".
        return TextHelper.newBuilder("Write a newsletter on ").append(subject).append(" & auto detect the topic language & write in the same detected language").toString();
    }
}
