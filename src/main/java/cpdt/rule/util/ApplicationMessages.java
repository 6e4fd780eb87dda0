/*
 * Message codes; RuleUtils stores each constant's name() as the Message code.
 */
package cpdt.rule.util;

public enum ApplicationMessages {
	M1667, M2153, M2657, M2658, M2659, M2802, M7063, M9121
}
