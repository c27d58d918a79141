/*
 * Records and updates audit rows that track each slip feeder event by its event tracking id. An
 * incoming message is converted to a ComponentEventAudit with status 2 and this component's name.
 * It is saved only if no row with that tracking id exists, so a repeated tracking id is reported
 * as false rather than inserted again. Status updates go straight to a repository update query.
 * Class-level @Transactional runs each public method in a transaction, so the lookup and the save
 * happen together.
 */
package com.velveren.spirebatch.slip.feeder.handler.impl;

import com.velveren.spire.models.ComponentEventAudit;
import com.velveren.spire.util.DateUtil;
import com.velveren.spirebatch.slip.feeder.constants.SlipFeederConstants;
import com.velveren.spirebatch.slip.feeder.exception.SqlUpdateInsertException;
import com.velveren.spirebatch.slip.feeder.handler.ComponentEventAuditDaoHandler;
import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;
import com.velveren.spirebatch.slip.feeder.repository.ComponentEventAuditRepository;

import java.text.ParseException;
import java.util.List;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.util.CollectionUtils;

/**
 * Implementation class for DAO handler.
 */
@Repository
@Transactional
public class ComponentEventAuditDaoHandlerImpl implements ComponentEventAuditDaoHandler {

	private static final Logger logger = LoggerFactory.getLogger(ComponentEventAuditDaoHandlerImpl.class);

	@Autowired
	private ComponentEventAuditRepository componentEventAuditRepository;

	/**
	 * Default constructor
	 */
	public ComponentEventAuditDaoHandlerImpl() {
		// Default constructor
	}

	/**
	 * Constructor taking the audit repository.
	 * 
	 * @param componentEventAuditRepository
	 */
	public ComponentEventAuditDaoHandlerImpl(final ComponentEventAuditRepository componentEventAuditRepository) {
		// Lets a caller supply the repository directly instead of relying on field injection.
		this.componentEventAuditRepository = componentEventAuditRepository;
	}

	/**
	 * To insert unique event tracking detail.
	 * 
	 * @param message
	 * @return Boolean
	 */
	public Boolean insertEventTrackingRecord(final SpireEngineSlipFeederMessage message) {

		// Conversion runs outside the try block, so a failure here is not wrapped in
		// SqlUpdateInsertException.
		final ComponentEventAudit event = convertMessageToEventTracking(message);
		boolean status = false;
		try {
			final List<ComponentEventAudit> existingRecord = componentEventAuditRepository
					.findByEventTrackingId(message.getEventTrackingId());
			// Only an empty lookup leads to an insert. For example, a second message with tracking
			// id 42, arriving after the first was stored, finds one row and returns false without
			// saving.
			if (CollectionUtils.isEmpty(existingRecord)) {
				logger.info("Inserted component audit record: {}", componentEventAuditRepository.save(event));
				status = true;
			}
		} catch (final Exception e) {
			logger.error("Exception occur while inserting event tracking record {}", e.getMessage());
			// Any failure in the lookup or the save, including a runtime exception, is rethrown as
			// SqlUpdateInsertException with the original cause kept.
			throw new SqlUpdateInsertException("Error while inserting component event audit record.", e);
		}
		return status;
	}

	/**
	 * Update event status for an event tracking id.
	 * 
	 * @param eventTrackingId
	 * @param eventStatus
	 */
	public void updateEventTrackingRecord(final Integer eventTrackingId, final Integer eventStatus) {

		// Returns the number of rows changed; zero means no row matched the tracking id, which is
		// only logged and not treated as an error.
		final Integer updatedRecord = componentEventAuditRepository.updateEventTrackingStatus(eventStatus,
				eventTrackingId);
		logger.info("Record : {} updated for event tracking Id : {} with event status : {}", updatedRecord,
				eventTrackingId, eventStatus);
	}

	/**
	 * Method to convert Kafka slip feeder message to Component event
	 * tracking(audit) record.
	 * 
	 * @param message
	 * @return ComponentEventAudit
	 */
	private ComponentEventAudit convertMessageToEventTracking(final SpireEngineSlipFeederMessage message) {
		final ComponentEventAudit eventTracking = new ComponentEventAudit();
		try {
			eventTracking.setEventTrackingId(message.getEventTrackingId());
			eventTracking.setChamber(message.getChamber());
			eventTracking.setComponentName(SlipFeederConstants.COMPONENT_NAME);
			eventTracking.setEventTypeCd(message.getEventChannelCd());
			eventTracking.setEventStatusCd(SlipFeederConstants.EVENT_STATUS_CD_2);
			eventTracking.setFromNode(message.getFromNode());
			// A ParseException here skips the remaining setter, so the returned record has neither
			// a pick date nor a route code; the error is logged and not rethrown.
			eventTracking.setPickDate(DateUtil.toDate(message.getPickDate()));
			eventTracking.setRouteCd(message.getRouteCd());
		} catch (final ParseException pexc) {
			logger.error("Error while converting slip feeder message: {}", pexc.getMessage());
		}

		return eventTracking;
	}
}
