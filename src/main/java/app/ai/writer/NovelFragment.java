/*
 * Supplies the novel prompt for the shared topic form by overriding buildPrompt.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Novel form: asks for a story on the described plot.
 */
public class NovelFragment extends TopicFormFragment {

    public NovelFragment() {
    }

    public NovelFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // For example, subject "a lost lighthouse keeper" yields "Write a novel on a lost
        // lighthouse keeper with chapters, characters and dialogues" plus the language-detection
        // clause.
        return TextHelper.newBuilder("Write a novel on ").append(subject).append(" with chapters, characters and dialogues & auto detect the topic language & write in the same detected language").toString();
    }
}
