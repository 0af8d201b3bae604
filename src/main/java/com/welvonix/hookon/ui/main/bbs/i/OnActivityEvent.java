/*
 * Lets a host tell a fragment that its activity is finishing.
 */
package com.welvonix.hookon.ui.main.bbs.i;

public interface OnActivityEvent {
	void onActivityFinished();
}
