package unnamed;

/**
 * A JSON exception class.
 */
public final class JsonException extends Exception {
    /**
     * Creates a new instance of JsonException.
     * @param message Explanation of the exception.
     */
    public JsonException(String message) {
        super(message);
    }

    /**
     * Creates a new instance of JsonException.
     * @param exception Exception to get message from.
     */
    public JsonException(Throwable exception) {
        this(exception.getMessage());
    }
}
