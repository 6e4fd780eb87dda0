/*
 * Drives CreditCardRuleEngineImpl through its two validate overloads and getMandatoryProperties,
 * comparing results as ordered "CODE property" strings. Card fixtures start from visa(), whose
 * expiry is computed from the current month, so the baseline stays valid whenever it runs. Most
 * assertions change one field of a fresh or reused card and expect exactly the messages that
 * change causes, so each assertion shows one rule's code and target property.
 */
package cpdt.reconcile.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class CreditCardRuleEngineImplTest {
	private final CreditCardRuleEngineImpl engine = new CreditCardRuleEngineImpl();

	/**
	 * Shifts today by the given number of months and formats it with the pattern; Calendar.add
	 * rolls the year over when the months cross December, and a negative count moves backwards.
	 */
	private static String monthsFromNow(int months, String pattern) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, months);
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	private static CreditCardInfo card(String number, String code, String expiryDate, String owner, String cvv) {
		CreditCardInfo info = new CreditCardInfo();
		info.setNumber(number);
		info.setCode(code);
		info.setExpiryDate(expiryDate);
		info.setOwner(owner);
		info.setCvv(cvv);
		return info;
	}

	/**
	 * Baseline card that every validation expects to pass cleanly; the expiry twelve months ahead
	 * keeps it from lapsing.
	 */
	private static CreditCardInfo visa() {
		return card("4111111111111111", "VIS", monthsFromNow(12, "MM/yy"), "Jane Doe", "123");
	}

	/**
	 * Joins code and property with a space, e.g. M2659 and number become "M2659 number", so one
	 * equals checks code, property and order together.
	 */
	private static List<String> codes(List<Message> msgs) {
		List<String> codes = new ArrayList<>();
		for (Message msg : msgs) {
			codes.add(msg.getCode() + " " + msg.getProperty());
		}
		return codes;
	}

	/**
	 * A new, empty CustomerId is passed every time; these cases never vary the mailing customer.
	 */
	private List<String> validate(CreditCardInfo info) {
		return codes(engine.validate(info, new CustomerId()));
	}

	private List<String> validateAlias(String alias, String cvv) {
		CreditCardAlias creditCardAlias = new CreditCardAlias();
		creditCardAlias.setAlias(alias);
		creditCardAlias.setCvv(cvv);
		return codes(engine.validate(creditCardAlias));
	}

	@Test
	public void validatesCard() {
		// The untouched baseline yields no messages, while changing only its final digit yields
		// M2659 on number.
		assertEquals(List.of(), validate(visa()));
		CreditCardInfo info = visa();
		info.setNumber("4111111111111112");
		assertEquals(List.of("M2659 number"), validate(info));
	}

	@Test
	public void getsMissingMandatoryProperties() {
		// With every field null, all five properties are reported, in this fixed field order.
		assertEquals(List.of("number", "code", "expiryDate", "owner", "cvv"),
				new ArrayList<>(engine.getMandatoryProperties(new CreditCardInfo(), new CustomerId())));
		// Format faults such as code XYZ or expiry 13/99 do not count as missing, so nothing is
		// reported as mandatory.
		assertEquals(0, engine.getMandatoryProperties(card("x", "XYZ", "13/99", "o", "x"), new CustomerId()).size());
	}

	@Test
	public void validatesAliasCvv() {
		// The alias's leading digits decide the accepted CVV length: 123 passes with 4111 but
		// fails with 3782, and a null alias raises nothing.
		assertEquals(List.of(), validateAlias("4111", "123"));
		assertEquals(List.of("M2802 cvv"), validateAlias("3782", "123"));
		assertEquals(List.of(), validateAlias(null, "123"));
	}

	@Test
	public void checksCvvLengthForCode() {
		// Three digits pass for VIS and four for AME, while four fail for MC and three fail for
		// AME; DC accepts five.
		assertTrue(ReconcileValidationUtil.isValidCVV("VIS", "123"));
		assertFalse(ReconcileValidationUtil.isValidCVV("MC", "1234"));
		assertTrue(ReconcileValidationUtil.isValidCVV("AME", "1234"));
		assertFalse(ReconcileValidationUtil.isValidCVV("AME", "123"));
		assertTrue(ReconcileValidationUtil.isValidCVV("DC", "12345"));
	}

	@Test
	public void numberRules() {
		CreditCardInfo info = visa();
		// A blank number gives M7063, a hyphenated one M2153, and another all-digit number of the
		// same length under code VIS gives M2657.
		info.setNumber(" ");
		assertEquals(List.of("M7063 number"), validate(info));
		info.setNumber("4111-1111");
		assertEquals(List.of("M2153 number"), validate(info));
		info.setNumber("5555555555554444");
		assertEquals(List.of("M2657 number"), validate(info));
	}

	@Test
	public void codeRules() {
		CreditCardInfo info = visa();
		// An empty code shares M7063 with a blank number, while an unknown code XYZ gives M9121.
		info.setCode("");
		assertEquals(List.of("M7063 code"), validate(info));
		info.setCode("XYZ");
		assertEquals(List.of("M9121 code"), validate(info));
	}

	@Test
	public void expiryRules() {
		CreditCardInfo info = visa();
		// The current month still counts as unexpired and a four-digit year is accepted too; last
		// month and month 13 both give M2658.
		info.setExpiryDate(monthsFromNow(0, "MM/yy"));
		assertEquals(List.of(), validate(info));
		info.setExpiryDate(monthsFromNow(12, "MM/yyyy"));
		assertEquals(List.of(), validate(info));
		info.setExpiryDate(monthsFromNow(-1, "MM/yy"));
		assertEquals(List.of("M2658 expiryDate"), validate(info));
		info.setExpiryDate("13/99");
		assertEquals(List.of("M2658 expiryDate"), validate(info));
	}

	@Test
	public void ownerAndCvvRules() {
		CreditCardInfo info = visa();
		info.setOwner("");
		info.setCvv(null);
		// Messages follow field order, owner before cvv; a null cvv gets M1667 rather than the
		// M7063 used for the empty owner.
		assertEquals(List.of("M7063 owner", "M1667 cvv"), validate(info));
		info = visa();
		// For VIS, a non-digit CVV and a four-digit one both fail with M2802.
		info.setCvv("12a");
		assertEquals(List.of("M2802 cvv"), validate(info));
		info.setCvv("1234");
		assertEquals(List.of("M2802 cvv"), validate(info));
		// For AME the lengths swap: three digits fail and four pass; the DC card accepts five.
		info = card("378282246310005", "AME", monthsFromNow(1, "MM/yy"), "Jane Doe", "123");
		assertEquals(List.of("M2802 cvv"), validate(info));
		info.setCvv("1234");
		assertEquals(List.of(), validate(info));
		info = card("30569309025904", "DC", monthsFromNow(1, "MM/yy"), "Jane Doe", "12345");
		assertEquals(List.of(), validate(info));
	}

	@Test
	public void aliasCvvRules() {
		// An empty alias CVV raises nothing, unlike a null card CVV; "ab" raises M2802 twice, so
		// entries can repeat, and RuleUtils.getMandatoryProperties would fold such repeats into
		// one property.
		assertEquals(List.of(), validateAlias("4111", ""));
		assertEquals(List.of("M2802 cvv"), validateAlias("5555", "1234"));
		assertEquals(List.of(), validateAlias("3782", "1234"));
		assertEquals(List.of(), validateAlias("6011", "12345"));
		assertEquals(List.of("M2802 cvv", "M2802 cvv"), validateAlias("4111", "ab"));
	}
}
