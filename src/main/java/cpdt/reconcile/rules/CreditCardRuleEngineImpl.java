package cpdt.reconcile.rules;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CreditCardInfo;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.Message;
import cpdt.domain.recon.CreditCardValidator;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.GenericValidationUtil;
import cpdt.rule.util.RuleUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CreditCardRuleEngineImpl implements CreditCardValidator {
	private static final Set<String> ALLOWED_CC_TYPES = ImmutableSet.of("VIS", "MC", "AME", "DC", "DIS");
	private static final Map<String, Pattern> CC_TYPE_PATTERN_MAP = ImmutableMap.of("VIS", Pattern.compile("4\\d{12}(\\d{3})?"), "MC",
			Pattern.compile("((5[1-5]\\d{2})|(222[1-9])|(22[3-9]\\d)|(2[3-6]\\d{2})|(27[01]\\d)|2720)\\d{12}"), "AME",
			Pattern.compile("3[47]\\d{13}"));

	private static final Pattern ANY_CC_NO = Pattern.compile(".*");

	private static final String[] SUPPORTED_EXPIRY_PATTERNS = { "MM/yy", "MM/yyyy" };

	@Override
	public List<Message> validate(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId) {
		return validate(creditCardInfo, false);
	}

	/**
	 * @return mandatory credit card fields
	 */
	@Override
	public Set<String> getMandatoryProperties(CreditCardInfo creditCardInfo, CustomerId mailedByCustomerId) {
		// Running in mandatory-only mode yields just the blank-field messages, which RuleUtils
		// turns into the set of required property names.
		return RuleUtils.getMandatoryProperties(validate(creditCardInfo, true));
	}

	private List<Message> validate(CreditCardInfo creditCardInfo, boolean mandatoryOnly) {
		List<Message> msgs = new ArrayList<>();

		String number = creditCardInfo.getNumber();
		String code = creditCardInfo.getCode();
		String expiryDate = creditCardInfo.getExpiryDate();
		String owner = creditCardInfo.getOwner();
		String cvv = creditCardInfo.getCvv();

		if (StringUtils.isBlank(number)) {
			RuleUtils.addMessage(ApplicationMessages.M7063, "number", msgs);
		} else if (!mandatoryOnly) {
			if (!StringUtils.isNumeric(number)) {
				RuleUtils.addMessage(ApplicationMessages.M2153, "number", msgs);
			} else if (!CC_TYPE_PATTERN_MAP.getOrDefault(code, ANY_CC_NO).matcher(number).matches()) {
				RuleUtils.addMessage(ApplicationMessages.M2657, "number", msgs);
			} else if (!isValidCCNumberLUHN(number)) {
				RuleUtils.addMessage(ApplicationMessages.M2659, "number", msgs);
			}
		}

		if (StringUtils.isBlank(code)) {
			RuleUtils.addMessage(ApplicationMessages.M7063, "code", msgs);
		} else if (!mandatoryOnly && !ALLOWED_CC_TYPES.contains(code)) {
				RuleUtils.addMessage(ApplicationMessages.M9121, "code", msgs);
		}

		if (StringUtils.isBlank(expiryDate)) {
			RuleUtils.addMessage(ApplicationMessages.M7063, "expiryDate", msgs);
		} else if (!mandatoryOnly && !expiryDateGreaterThanEqualToday(expiryDate)) {
			RuleUtils.addMessage(ApplicationMessages.M2658, "expiryDate", msgs);
		}

		if (StringUtils.isBlank(owner)) {
			RuleUtils.addMessage(ApplicationMessages.M7063, "owner", msgs);
		}

		if (StringUtils.isBlank(cvv)) {
			RuleUtils.addMessage(ApplicationMessages.M1667, "cvv", msgs);
		}
		else if(!mandatoryOnly) {
			// Non-numeric and wrong-length cvv values share one message.
			if (!StringUtils.isNumeric(cvv)) {
				RuleUtils.addMessage(ApplicationMessages.M2802, "cvv", msgs);
			}
			else if(!isValidCVV(code, cvv)) {
				RuleUtils.addMessage(ApplicationMessages.M2802, "cvv", msgs);
			}
		}

		return msgs;
	}

	@Override
	public List<Message> validate(CreditCardAlias creditCardAlias) {
		List<Message> msgs = new ArrayList<>();

		String cvv = creditCardAlias.getCvv();
		String alias = creditCardAlias.getAlias();

		// A blank cvv is allowed for an alias; both checks report the same message, so a
		// non-numeric cvv of the wrong length yields it twice.
		if(StringUtils.isBlank(cvv) || StringUtils.isNumeric(cvv)) {
			//ok
		}
		else {
			RuleUtils.addMessage(ApplicationMessages.M2802, "cvv", msgs);
		}

		if(StringUtils.isBlank(cvv) || isValidCVVAlias(alias, cvv)) {
			//ok
		}
		else {
			RuleUtils.addMessage(ApplicationMessages.M2802, "cvv", msgs);
		}

		return msgs;
	}

	boolean isValidCVVAlias(String alias, String cvv) {
		// The card type is taken from the alias's first digit, 4 or 5 needing three digits and 3
		// needing four; any other start, or no alias, accepts any length.
		if (StringUtils.startsWith(alias, "4") || StringUtils.startsWith(alias, "5")) {
			if (cvv.length() == 3)
				return true;
			else
				return false;
		} else if (StringUtils.startsWith(alias, "3")) {
			if (cvv == null || cvv.length() == 4)
				return true;
			else
				return false;
		}
		return true;
	}

	boolean isValidCVV(String code, String cvv) {
		// Codes other than VIS, MC and AME accept a cvv of any length.
		if ("VIS".equals(code) || "MC".equals(code)) {
			if (cvv.length() == 3)
				return true;
			else
				return false;
		} else if ("AME".equals(code)) {
			if (cvv == null || cvv.length() == 4)
				return true;
			else
				return false;
		}
		return true;
	}

	/*
	 * Luhn's Algorithm: starting from the rightmost digit, every second digit is doubled
	 * (subtracting 9 if the result exceeds 9) and all digits are summed.
	 * The number is valid if the sum is divisible by 10.
	 */
	boolean isValidCCNumberLUHN(String number) {
		int sum = 0;
		boolean alternate = false;
		// Walks from the rightmost digit, so the check digit itself is never doubled; 79927398713
		// sums to 70 and passes.
		for (int i = number.length() - 1; i >= 0; i--) {
			int n = Integer.parseInt(number.substring(i, i + 1));
			if (alternate) {
				n *= 2;
				if (n > 9) {
					// with using mod way the value is same
					n = (n % 10) + 1;
				}
			}
			sum += n;
			alternate = !alternate;
		}
		return (sum % 10 == 0);
	}

	// exp date is expected as MM/yy or MM/yyyy
	boolean expiryDateGreaterThanEqualToday(/*e.g., 12/16*/String date) {
		Date dt = stringToDate(date);

		if(dt == null) {
			return false;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		// To compare the date with MM/YY we need to set date to 0.
		// If current date is 12/16, we are accepting the dates from 12/16
		today.set(Calendar.DATE, 0);

		// if expiry date is before today, the value is positive
		int compare = GenericValidationUtil.compare(today, cal, Calendar.DATE);
		// A parsed MM/yy value is the first day of its month, so an expiry equal to the current
		// month is accepted.
		return compare <= 0;
	}

	Date stringToDate(String s) {
		Date date = null;
		// MM/yy is tried first; it also reads a four-digit year as written, so 12/2030 parses
		// there too. Returns null when neither matches.
		for (String pattern : SUPPORTED_EXPIRY_PATTERNS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			sdf.setLenient(false);
			try {
				date = sdf.parse(s);
				break;
			} catch (ParseException ignored) {
				// continue
			}
		}
		return date;
	}
}
