/*
 * Supplies the paragraph prompt for the shared topic form by overriding buildPrompt.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Paragraph form: asks for a paragraph on the topic.
 */
public class ParagraphFragment extends TopicFormFragment {

    public ParagraphFragment() {
    }

    public ParagraphFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // For example, subject "rainy mornings" gives "Write a paragraph on rainy mornings & auto
        // detect the topic language & write in the same detected language".
        return TextHelper.newBuilder("Write a paragraph on ").append(subject).append(" & auto detect the topic language & write in the same detected language").toString();
    }
}
