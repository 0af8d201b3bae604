/*
 * Argument keys for subject-based fragments, plus the getter returning that subject.
 */
package com.welvonix.hookon.ui.main.bbs.i;

import com.welvonix.hookon.core.entity.bbs.Subject;

public interface SubjectConstant {
	public static final String ARGUMENT_SUBJECT = "ARGUMENT_SUBJECT";
	public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
	Subject getSubject();
}
