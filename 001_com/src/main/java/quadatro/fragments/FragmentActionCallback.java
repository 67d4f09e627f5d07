package quadatro.fragments;

/**
 * Child fragments report actions to their parent. The String names the action.
 */
public interface FragmentActionCallback extends IGIFragmentActionCallback {
    void doAction(Object o, String errorStr);

    /** Screens that report through IGIFragmentActionCallback reach doAction. */
    default void clickAction(Object sender, String senderContext) {
        doAction(sender, senderContext);
    }
}
