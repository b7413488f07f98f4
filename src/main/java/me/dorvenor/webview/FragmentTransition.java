/*
 * Transition kinds, each with a fixed integer code from 0 to 6 in declaration order.
 */
package me.dorvenor.webview;

public enum FragmentTransition {
    NONE(0),
    ABANDON(1),
    NORMAL(2),
    EXIT(3),
    ENTER(4),
    POPIN(5),
    POPOUT(6);

    int code = 0;

    FragmentTransition(int i) {
        code = i;
    }
}
