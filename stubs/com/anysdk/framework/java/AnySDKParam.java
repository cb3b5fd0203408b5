package com.anysdk.framework.java;

/**
 * Stand-in for AnySDK's function parameter (AnySDK is not rebuilt).
 */
public class AnySDKParam {
	private final int value;

	public AnySDKParam(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
