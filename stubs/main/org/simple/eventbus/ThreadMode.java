/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.ThreadMode (the library is served by no
 * registry here): the thread a subscriber method is called on.
 */
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main looper. */
    MAIN
}
