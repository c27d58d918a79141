package com.velveren.spirebatch.slip.feeder.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.annotation.EnableKafka;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.core.ProducerFactory;

/**
 * To configure the default Kafka template beans
 */
@Configuration
@EnableKafka
public class SlipKafkaConfig {
	@Autowired
	KafkaProperties kafkaProperties;

	/**
	 * To configure a default KafkaTemplate bean
	 * 
	 * @param kafkaProperties
	 * @return KafkaTemplate
	 */
	@Bean
	public KafkaTemplate<String, Object> slipKafkaTemplate(final KafkaProperties kafkaProperties) {
		// Uses the Spring Boot producer settings unchanged. The Spire engine template replaces
		// servers and client id.
		return new KafkaTemplate<>(slipProducerFactory(kafkaProperties));
	}

	/**
	 * To configure the Kafka producer factory.
	 * 
	 * @param kafkaProperties
	 * @return ProducerFactory
	 */
	@Bean
	public ProducerFactory<String, Object> slipProducerFactory(final KafkaProperties kafkaProperties) {
		// Two producer factories of the same type exist, so injection points choose one by
		// qualifier or by matching bean name.
		final Map<String, Object> configMap = new HashMap<>(kafkaProperties.buildProducerProperties());
		return new DefaultKafkaProducerFactory<>(configMap);
	}

}
