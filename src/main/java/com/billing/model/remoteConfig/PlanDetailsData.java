package com.billing.model.remoteConfig;

/**
 * One plan of the remote config's plan_details: its credits, place in the list and badges.
 */
public class PlanDetailsData {
  /**
   * The store product id that queryProducts asks for.
   */
  public String plan_id;
  public int plan_count;
  public int plan_order;
  public boolean is_default_selected;
  public boolean is_most_popular;
  public boolean is_offer_available;
}
