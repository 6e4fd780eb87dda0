/*
 * Mutable holder for a card's number, code, expiryDate, owner and cvv, all kept as unparsed
 * strings; messages about these fields use the same names as their property.
 */
package cpdt.domain.common;

public class CreditCardInfo {
	private String number;
	private String code;
	/**
	 * Kept as text such as MM/yy or MM/yyyy; parsing and range checks belong to the validator.
	 */
	private String expiryDate;
	private String owner;
	private String cvv;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getCvv() {
		return cvv;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}
}
