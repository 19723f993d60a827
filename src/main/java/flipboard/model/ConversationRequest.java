package flipboard.model;

/**
 * Kinds of conversation request, passed as the method of a reply or comment request. ReplyRequest
 * tracks a "replied" usage event for REPLY.
 */
public final class ConversationRequest {
    public static final int COMMENT = 0;
    public static final int REPLY = 1;
    public static final int CREATE_THREAD = 2;

    private ConversationRequest() {
    }
}
