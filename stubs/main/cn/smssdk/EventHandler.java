/*
 * Stand-in for cn.smssdk.EventHandler (the SMS SDK is served by no registry here): told how an
 * SMS code request or check ended, on the main thread.
 */
package cn.smssdk;

public class EventHandler {

    /**
     * @param event  {@link SMSSDK#EVENT_GET_VERIFICATION_CODE} or {@link SMSSDK#EVENT_SUBMIT_VERIFICATION_CODE}
     * @param result {@link SMSSDK#RESULT_COMPLETE}, or another value on failure, with a Throwable as data
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
