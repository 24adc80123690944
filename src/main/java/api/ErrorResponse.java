package api;

/**
 * Error body the AI text service sends with a failed request.
 */
public class ErrorResponse {
    public Error error;

    /**
     * The nested object holding the service's message and error type.
     */
    public static class Error {
        public String message;
        public String type;
    }
}
