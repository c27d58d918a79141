package com.velveren.spirebatch.slip.feeder.validation;

import com.velveren.spirebatch.slip.feeder.exception.KafkaBadRequest;
import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;

/**
 * Spire Engine Message Validation
 * Class for validating message input provided from Spire Engine.
 */
public class SpireEngineMessageValidation {

	/**
	 * This method will validate provided message input.
	 * @param spireEngineSlipFeederMessage input
	 */
	public void validate(SpireEngineSlipFeederMessage spireEngineSlipFeederMessage) {
		// The null check must come first. The short-circuit || then stops at the first missing
		// field, so the helpers never get a null message. Any single missing field rejects the
		// whole message.
		if (spireEngineSlipFeederMessage == null || validateChamber(spireEngineSlipFeederMessage)
				|| validatePickDate(spireEngineSlipFeederMessage) || validateFromNode(spireEngineSlipFeederMessage)
				|| validateTrakingId(spireEngineSlipFeederMessage)) {
			// One generic error covers every case and does not name the missing field.
			throw new KafkaBadRequest("Validation failed for Spire Engine message, Please provide valid message input.");
		}
	}

	/**
	 * This method will validate FromNode data.
	 * @param slipFeederMessage input
	 * @return true if FromNode is missing.
	 */
	private boolean validateFromNode(SpireEngineSlipFeederMessage slipFeederMessage) {
		// True means the field is absent, so the check failed.
		return slipFeederMessage.getFromNode() == null ? true : false;
	}

	/**
	 * This method will validate Chamber data.
	 * @param slipFeederMessage input
	 * @return true if Chamber is missing.
	 */
	private boolean validateChamber(SpireEngineSlipFeederMessage slipFeederMessage) {
		return slipFeederMessage.getChamber() == null ? true : false;
	}

	/**
	 * This method will validate Pick Date data.
	 * @param slipFeederMessage input
	 * @return true if PickDate is missing.
	 */
	private boolean validatePickDate(SpireEngineSlipFeederMessage slipFeederMessage) {
		return slipFeederMessage.getPickDate() == null ? true : false;
	}

	/**
	 * This method will validate Tracking ID data.
	 * @param slipFeederMessage input
	 * @return true if Tracking ID is missing.
	 */
	private boolean validateTrakingId(SpireEngineSlipFeederMessage slipFeederMessage) {
		return slipFeederMessage.getEventTrackingId() == null ? true : false;
	}
}
