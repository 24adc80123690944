package billing;

/**
 * A purchased plan and its credits, as the plan fetch and purchase sync hand it over.
 */
public class PlanInfo {
    /**
     * Empty strings and zero counts mean a plan that was never filled reads as no credits rather
     * than null.
     */
    public String productId = "";
    public String name = "";
    public String type = "";
    /**
     * The plan's credits; a top-up from the remote plan details raises it.
     */
    public int creditCount = 0;
    /**
     * Credits the plan grants in all.
     */
    public int planCount = 0;
    /**
     * The current spendable credit count ("default_msg_count"), set each time the plan is loaded.
     */
    public int availableCount = 0;
    public boolean isNewPurchase = false;
}
