package quadatro.fragments;

/**
 * Child fragments report actions to their parent. The String names the action.
 */
public interface FragmentActionCallback {
    void doAction(Object o, String errorStr);
}
