package com.lib.chat.gpt.main.model.request;

/**
 * Body of one request to the AI text service: the prompt and its sampling settings.
 */
public class FirebaseAPIRequest {
    public String prompt;
    public double temperature;
    public double top_p;
    public int n;
}
