/*
 * Plain mutable record for one purchasable product in the billing screens, with no behavior of its
 * own. Price, period, count and flag fields start as empty strings, zero or false, while the
 * identity, text and productDetails fields start as null.
 */
package com.billing.model;

import billingcore.ProductDetailsInfo;

public class ProductData {
  public int id;
  public String desc;
  public String type;
  public String name;
  public String title;
  public String productId;
  public String formattedPrice = "";
  public long priceAmountMicros = 0;
  public String priceCurrencyCode = "";
  public String billingPeriod = "";
  public int recurrenceMode = 0;
  public int ordering;
  public ProductDetailsInfo productDetails;
  public int billingCycleCount = 0;
  public long creditCount = 0;
  public boolean isPurchased = false;
  public boolean isMostPopular = false;
  public boolean isPlanExpired = false;
  public boolean isPlanSelected = false;
  public boolean isFreeTrialAvailable = false;
  public boolean isOfferAvailable = false;
}
