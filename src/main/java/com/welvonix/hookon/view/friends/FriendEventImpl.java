package com.welvonix.hookon.view.friends;

import com.welvonix.hookon.core.manager.friend.FriendEventAdapter;

/**
 * The friend events with empty bodies, for the chat views to override what they need; the same
 * as FriendEventAdapter, under the name the message screens use.
 */
public class FriendEventImpl extends FriendEventAdapter {
}
