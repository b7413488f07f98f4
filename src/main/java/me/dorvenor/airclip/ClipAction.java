/*
 * Single-method callback that the floating button uses to start a page capture.
 */
package me.dorvenor.airclip;

public interface ClipAction {
	void clip();
}
