/*
 * Callback that UserMessageSelection calls with the tapped message.
 */
package com.britevex.birthday.messaging;

public interface UserMessageSelected
{
	public void userMessageSelected(UserMessage m);
}
