package com.billing.model;

/**
 * One paywall feature row.
 */
public class SubFeatures {
  public int id;
  public String title;
  /**
   * Rows start unchecked.
   */
  public boolean isChecked = false;
}
