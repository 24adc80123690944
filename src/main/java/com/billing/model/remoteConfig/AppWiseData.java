/*
 * Holds the list of plan detail entries for one app variant, read straight from the public field.
 */
package com.billing.model.remoteConfig;

import java.util.ArrayList;

public class AppWiseData {
  public ArrayList<PlanDetailsData> plan_details;
}
