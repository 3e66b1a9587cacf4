package standin;

/**
 * Stands in for the native libraries' CallBack: the native side of a user's callback, which
 * holds nothing. The portfolio that useCallBack registers it with calls the Java object's
 * realExecute between solver steps.
 */
public class CallBackImpl {
    public void init() {
    }
}
