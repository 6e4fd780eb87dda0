/*
 * Contract for checking a full card against the customer who mailed it, or an alias with its CVV,
 * both reporting problems as Message lists; getMandatoryProperties gives the property names still
 * required.
 */
package cpdt.domain.recon;

import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;

import java.util.List;
import java.util.Set;

public interface CreditCardValidator {
	List<Message> validate(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId);

	Set<String> getMandatoryProperties(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId);

	List<Message> validate(CreditCardAlias creditCardAlias);
}
