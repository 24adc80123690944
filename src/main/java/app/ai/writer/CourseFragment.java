/*
 * Turns the typed subject into a course-outline prompt; both constructors only defer to
 * TopicFormFragment.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Course form: asks for a course outline on the topic.
 */
public class CourseFragment extends TopicFormFragment {

    public CourseFragment() {
    }

    public CourseFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // Example: subject "Photography" yields "Create a course on Photography with its modules,
        // ..." followed by the rest of the fixed text.
        return TextHelper.newBuilder("Create a course on ").append(subject).append(" with its modules, lessons and key points of each lesson & auto detect the topic language & write in the same detected language").toString();
    }
}
