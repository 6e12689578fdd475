package app.fennetia.sdk.story;

/** What the user chose at a step of a story: nothing to do, play again, or leave. */
public enum StoryResult {
    /**
     * NONE lets a callback report a result without asking to retry or leave.
     */
    NONE,
    RETRY,
    LEAVE
}
