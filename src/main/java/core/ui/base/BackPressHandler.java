package core.ui.base;

/**
 * Implemented by a fragment that wants the Back press before its activity.
 */
public interface BackPressHandler {

    /**
     * Returns true when the press was consumed, so the activity does not go back.
     */
    boolean handleBackPress();
}
