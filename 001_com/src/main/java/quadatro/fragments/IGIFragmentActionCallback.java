/*
 * Reports a click with its sender object and a context string.
 */
package quadatro.fragments;

public interface IGIFragmentActionCallback {
    void clickAction(Object sender, String senderContext);
}
