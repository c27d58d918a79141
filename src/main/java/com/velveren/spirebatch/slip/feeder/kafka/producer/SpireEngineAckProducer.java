/*
 * Sends SlipFeederSpireEngineAckMessage acknowledgements to the topic named by
 * spring.kafka.spire-engine-producer.topic, using its own KafkaTemplate field. Like
 * ExternalSlipProducer, it blocks on the send result and turns any failure into
 * KafkaProducerException, so a normal return means the broker confirmed the write.
 */
package com.velveren.spirebatch.slip.feeder.kafka.producer;

import com.velveren.spirebatch.slip.feeder.exception.KafkaProducerException;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederSpireEngineAckMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFuture;

@Component
public class SpireEngineAckProducer {

    private static final Logger logger = LoggerFactory.getLogger(SpireEngineAckProducer.class);

    @Autowired
    KafkaTemplate<String, Object> spireEngineKafkaTemplate;

    @Value("${spring.kafka.spire-engine-producer.topic}")
    private String spireEngineTopic;

    public SpireEngineAckProducer() {
    }

    public SpireEngineAckProducer(KafkaTemplate<String, Object> spireEngineKafkaTemplate, String spireEngineTopic) {
        this.spireEngineKafkaTemplate = spireEngineKafkaTemplate;
        this.spireEngineTopic = spireEngineTopic;
    }

    public void sendMessage(SlipFeederSpireEngineAckMessage message) throws KafkaProducerException {
        try {
            // A null template, as left by the no-arg constructor outside Spring, ends in the
            // NullPointerException branch below.
            ListenableFuture<SendResult<String, Object>> listenableFuture = spireEngineKafkaTemplate.send(spireEngineTopic, message);
            logger.info("Published message successfully for spire engine acknowledgement: {}", listenableFuture.get().getRecordMetadata());
        } catch (NullPointerException | InterruptedException e) {
            // The interrupt flag is set for both caught types; the wrapped exception drops the
            // cause, and the original is not logged.
            Thread.currentThread().interrupt();
            throw new KafkaProducerException("Error while publishing Spire Engine Acknowledgement message to Kafka.");
        } catch (Exception e) {
            // Covers an ExecutionException from a failed send and any other error; the message and
            // stack trace are logged before wrapping.
            logger.info("Error while publishing Spire Engine Acknowledgement message to Kafka: {}", message, e);
            throw new KafkaProducerException("Error while publishing Spire Engine Acknowledgement message to Kafka.");
        }
    }
}
