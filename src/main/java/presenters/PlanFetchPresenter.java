package presenters;

import billing.PlanInfo;

/**
 * Reports the plan info fetched for the current user.
 */
public class PlanFetchPresenter {
    public interface PlanFetchListener {
        void onPlansFetched(long appId, PlanInfo plans);
    }
}
