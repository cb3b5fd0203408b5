package com.anysdk.framework.java;

/**
 * Stand-in for AnySDK's toolbar places (AnySDK is not rebuilt).
 */
public enum ToolBarPlaceEnum {
	kToolBarTopLeft(1);

	private final int place;

	ToolBarPlaceEnum(int place) {
		this.place = place;
	}

	public int getPlace() {
		return place;
	}
}
