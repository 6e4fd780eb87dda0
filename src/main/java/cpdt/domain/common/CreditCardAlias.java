/*
 * Holds a card alias and its CVV, the pair checked by the alias overload of
 * CreditCardValidator.validate.
 */
package cpdt.domain.common;

public class CreditCardAlias {
	private String alias;
	private String cvv;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}
}
