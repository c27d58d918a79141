/*
 * Builds the Kafka consumer side of the application. Spring Boot's consumer properties are copied
 * and the JsonDeserializer trusted-package setting is added to them. The resulting consumer
 * factory backs the listener container factory that listeners run in, with offsets committed only
 * when a listener acknowledges.
 */
package com.velveren.spirebatch.slip.feeder.config;

import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.annotation.EnableKafka;
import org.springframework.kafka.config.ConcurrentKafkaListenerContainerFactory;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.support.serializer.JsonDeserializer;

/**
 * To configure the kafka listener factory for consuming slip feeder messages.
 */
@Configuration
@EnableKafka
public class SlipFeederKafkaConfig {

	@Autowired
	private KafkaProperties kafkaProperties;

	/**
	 * Package list handed to JsonDeserializer as its trusted packages, so JSON payloads naming
	 * types there may be deserialized; the placeholder has no default, so startup fails if the
	 * property is absent.
	 */
	@Value("${spring.kafka.others.trustedPkg}")
	private String trustedPkg;

	/**
	 * Configuration for slip feeder Kafka message listener factory.
	 * 
	 * @param kafkaProperties
	 * @return ConcurrentKafkaListenerContainerFactory
	 */
	@Bean
	public ConcurrentKafkaListenerContainerFactory<String, SpireEngineSlipFeederMessage> kafkaListenerContainerFactory(
			final KafkaProperties kafkaProperties) {
		final ConcurrentKafkaListenerContainerFactory<String, SpireEngineSlipFeederMessage> factory = new ConcurrentKafkaListenerContainerFactory<String, SpireEngineSlipFeederMessage>();
		// With MANUAL_IMMEDIATE no offset is committed until the listener calls acknowledge, and
		// that call commits at once; a record left unacknowledged is read again after a restart or
		// rebalance.
		factory.getContainerProperties().setAckMode(ContainerProperties.AckMode.MANUAL_IMMEDIATE);
		// Inside a @Configuration class this call goes through Spring's bean proxy, so it returns
		// the consumerFactory singleton rather than building a second factory.
		factory.setConsumerFactory(consumerFactory(kafkaProperties));
		return factory;
	}

	/**
	 * Configuration for slip feeder Kafka consumer factory.
	 * 
	 * @param kafkaProperties
	 * @return ConsumerFactory
	 */
	@Bean
	public ConsumerFactory<String, SpireEngineSlipFeederMessage> consumerFactory(
			final KafkaProperties kafkaProperties) {
		// Copied into a mutable HashMap so the trusted-packages key can be added without touching
		// the map KafkaProperties returned.
		final Map<String, Object> configMap = new HashMap<>(kafkaProperties.buildConsumerProperties());
		configMap.put(JsonDeserializer.TRUSTED_PACKAGES, trustedPkg);
		return new DefaultKafkaConsumerFactory<>(configMap);
	}
}
