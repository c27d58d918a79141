package com.velveren.spirebatch.slip.feeder.handler;

import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;

/**
 * Interface to have data base methods.
 */
public interface ComponentEventAuditDaoHandler {

	/**
	 * To insert unique event tracking detail.
	 * 
	 * @param message
	 * @return Boolean
	 */
	Boolean insertEventTrackingRecord(final SpireEngineSlipFeederMessage message);

	/**
	 * Update event status for an event tracking id.
	 * 
	 * @param eventTrackingId
	 * @param eventStatus
	 */
	void updateEventTrackingRecord(final Integer eventTrackingId, final Integer eventStatus);
}
