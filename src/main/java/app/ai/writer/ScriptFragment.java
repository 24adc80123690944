/*
 * Supplies the script prompt for the shared topic form by overriding buildPrompt.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Script form: asks for a script on the topic.
 */
public class ScriptFragment extends TopicFormFragment {

    public ScriptFragment() {
    }

    public ScriptFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // For example, subject "a job interview" yields "Write a script on a job interview with
        // scenes and dialogues" plus the language-detection clause.
        return TextHelper.newBuilder("Write a script on ").append(subject).append(" with scenes and dialogues & auto detect the topic language & write in the same detected language").toString();
    }
}
