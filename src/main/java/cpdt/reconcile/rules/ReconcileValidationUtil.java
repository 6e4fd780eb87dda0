/*
 * Checks a security code's length against the card type code: three for VIS or MC, four for AME,
 * any length otherwise.
 */
package cpdt.reconcile.rules;

public class ReconcileValidationUtil {
    public static boolean isValidCVV(String code, String cvv) {
        if ("VIS".equals(code) || "MC".equals(code)) {
            if (cvv.length() != 3)
                return false;
        } else if ("AME".equals(code)) {
            if (cvv != null && cvv.length() != 4)
                return false;
        }
        return true;
    }
}
