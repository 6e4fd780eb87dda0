/*
 * Helpers that append Message entries keyed by ApplicationMessages names and gather the distinct
 * properties those messages name.
 */
package cpdt.rule.util;

import cpdt.domain.common.Message;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RuleUtils {
	/**
	 * Appends rather than replaces, so repeated calls build up in call order; msgs must accept
	 * additions.
	 */
	public static void addMessage(ApplicationMessages applicationMessage, String property, List<Message> msgs) {
		msgs.add(new Message(applicationMessage.name(), property));
	}

	/**
	 * @return the properties that the messages concern, in their order
	 */
	public static Set<String> getMandatoryProperties(List<Message> msgs) {
		// LinkedHashSet keeps first-seen order and drops repeats, e.g. messages on cvv, cvv, owner
		// give [cvv, owner].
		Set<String> properties = new LinkedHashSet<>();
		for (Message msg : msgs) {
			properties.add(msg.getProperty());
		}
		return properties;
	}
}
