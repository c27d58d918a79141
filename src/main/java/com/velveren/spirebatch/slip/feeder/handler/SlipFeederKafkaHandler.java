package com.velveren.spirebatch.slip.feeder.handler;

import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederToSlipMessage;
import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;

/**
 * Handler to process Slip Feeder's Kafka message.
 */
public interface SlipFeederKafkaHandler {

	/**
	 * Method to define the processing of slip feeder message.
	 * 
	 * @param slipFeederToSlipMessage
	 * @param spireEngineSlipFeederMessage
	 * @throws Exception
	 */
	public void processMessage(final SlipFeederToSlipMessage slipFeederToSlipMessage,
			final SpireEngineSlipFeederMessage spireEngineSlipFeederMessage) throws Exception;
}
