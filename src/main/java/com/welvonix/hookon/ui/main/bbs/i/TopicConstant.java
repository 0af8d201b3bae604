/*
 * Argument keys for topic fragments, plus the getter that returns the topic.
 */
package com.welvonix.hookon.ui.main.bbs.i;

import com.welvonix.hookon.core.entity.bbs.Topic;

public interface TopicConstant {
	public static final String ARGUMENT_TOPIC = "ARGUMENT_TOPIC";
	public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
	Topic getTopic();
}
