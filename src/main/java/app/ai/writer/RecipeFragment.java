/*
 * Supplies the recipe prompt for the shared topic form by overriding buildPrompt.
 */
package app.ai.writer;

import billing.PlanInfo;
import billing.SubscriptionState;
import helpers.TextHelper;

/**
 * Recipe form: asks for a recipe of the described dish.
 */
public class RecipeFragment extends TopicFormFragment {

    public RecipeFragment() {
    }

    public RecipeFragment(String subject, int contentType, SubscriptionState subscription, PlanInfo savedRequest) {
        super(subject, contentType, subscription, savedRequest);
    }

    @Override
    public String buildPrompt() {
        // For example, subject "lentil soup" yields "Write a recipe for lentil soup with the
        // ingredients and the steps to cook it" plus the language-detection clause.
        return TextHelper.newBuilder("Write a recipe for ").append(subject).append(" with the ingredients and the steps to cook it & auto detect the topic language & write in the same detected language").toString();
    }
}
