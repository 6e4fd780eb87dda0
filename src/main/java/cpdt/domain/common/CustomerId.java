/*
 * Empty type with no fields; callers pass a new instance wherever a customer is required.
 */
package cpdt.domain.common;

public class CustomerId {
}
