package com.lib.chat.gpt.main.model.response;

import java.util.List;

/**
 * Reply of the AI text service: the generated choices and the token usage of the request.
 */
public class ChatResp {
    public Usage usage;
    public List<Choice> choices;

    public static class Usage {
        public int prompt_tokens;
        public int completion_tokens;
        public int total_tokens;
    }

    /**
     * The reply text of a choice is its message's content.
     */
    public static class Choice {
        public Message message;
    }

    public static class Message {
        public String content;
    }
}
