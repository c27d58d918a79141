/*
 * Holds shared constants: event status codes, a default country code and the component name
 * written into audit records.
 */
package com.velveren.spirebatch.slip.feeder.constants;

/**
 * Slip Feeder Constants
 */
public class SlipFeederConstants {

	private SlipFeederConstants() {

	}

	/**
	 * EVENT_STATUS_CD_2 is the status new audit records get on insert.
	 */
	public static final Integer EVENT_STATUS_CD_0 = 0;
	public static final Integer EVENT_STATUS_CD_1 = 1;
	public static final Integer EVENT_STATUS_CD_2 = 2;

	public static final String DEFAULT_COUNTRY_CODE = "US";

	public static final String COMPONENT_NAME = "Spire Slip Feeder";
}
