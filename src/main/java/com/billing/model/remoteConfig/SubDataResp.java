/*
 * Response shape with one AppWiseData slot per named app variant plus app_default; any slot left
 * unfilled stays null.
 */
package com.billing.model.remoteConfig;

public class SubDataResp {
  public AppWiseData app_ai_joke;
  public AppWiseData app_ai_lyric;
  public AppWiseData app_ai_code;
  public AppWiseData app_ai_ebook;
  public AppWiseData app_ai_academic;
  public AppWiseData app_ai_product;
  public AppWiseData app_default;
}
