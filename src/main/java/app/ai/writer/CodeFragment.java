/*
 * Turns the typed subject into a code-writing prompt; both constructors defer to
 * TopicFormFragment.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Code form: asks for code doing the described task.
 */
public class CodeFragment extends TopicFormFragment {

    public CodeFragment() {
    }

    public CodeFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // Example: subject "a bubble sort" gives "Write code for a bubble sort & explain how it
        // works".
        return TextHelper.newBuilder("Write code for ").append(subject).append(" & explain how it works").toString();
    }
}
