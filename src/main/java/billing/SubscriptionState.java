package billing;

/**
 * The stored user record: PreferenceStore keeps it as JSON under "user_details".
 */
public class SubscriptionState {
    /**
     * The user's id; saved results and synced purchases are kept under it.
     */
    public long id;
    /**
     * False by default, so a record parsed without the flag goes through the credit checks.
     */
    public boolean isPremium = false;
    public boolean limitReached = false;
    /**
     * Product id of the plan the user holds; the plan sync loads that plan's info.
     */
    public String plans = "";
}
