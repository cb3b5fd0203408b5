/*
 * Declares only a package-visible static field of its own type, with no methods.
 */
package com.lw.recharge;

public final class RechargeHolder {

	static RechargeHolder instance;
}
