/*
 * Runs the slip feed against the real application context. Events either go onto the input topic
 * or straight into receivedMessage. The tests then check the slip and ack topics, the audit status
 * rows, and whether the spied Kafka handler was called. Each test uses its own tracking ids, so
 * rows left by other tests in the shared database do not affect its assertions.
 */
package com.velveren.spirebatch.slip.feeder.kafka.consumer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.velveren.spirebatch.slip.feeder.exception.DatabaseException;
import com.velveren.spirebatch.slip.feeder.exception.KafkaBadRequest;
import com.velveren.spirebatch.slip.feeder.exception.KafkaProducerException;
import com.velveren.spirebatch.slip.feeder.exception.SqlDuplicateConstraintException;
import com.velveren.spirebatch.slip.feeder.handler.ComponentEventAuditDaoHandler;
import com.velveren.spirebatch.slip.feeder.handler.SlipFeederKafkaHandler;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederSpireEngineAckMessage;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederToSlipMessage;
import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.jdbc.AutoConfigureTestDatabase;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.serializer.JsonDeserializer;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * The slip feed through the application context, with an embedded broker and
 * an in-memory database.
 */
@SpringBootTest(properties = { "spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}",
		"spring.kafka.spire-engine-producer.bootstrap-servers=${spring.embedded.kafka.brokers}" })
@EmbeddedKafka(partitions = 1, topics = { "spire-engine-slip-feeder", "external-slip", "spire-engine-ack" })
@AutoConfigureTestDatabase
class SlipFeederConsumerTest {

	@Autowired
	private EmbeddedKafkaBroker embeddedKafka;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private SlipFeederConsumer slipFeederConsumer;

	@Autowired
	private ComponentEventAuditDaoHandler componentEventAuditDaoHandler;

	// The spy still calls the real handler, so the first test publishes for real while the others
	// can verify calls or stub a failure.
	@SpyBean
	private SlipFeederKafkaHandler slipFeederKafkaHandler;

	@Test
	void publishesSlipAndAcknowledgementAndMarksAuditDone() throws Exception {
		// Rows 1 and 3 share order 500001 and row 4 is in chamber 4. So for node 6094, chamber 3,
		// the slip should carry 500001 and 500002 once each.
		jdbcTemplate.update("insert into pick_request (id, from_node, chamber, pick_date, whse_order_id) values "
				+ "(1, 6094, 3, '2026-12-11', 500001), (2, 6094, 3, '2026-12-11', 500002), "
				+ "(3, 6094, 3, '2026-12-11', 500001), (4, 6094, 4, '2026-12-11', 500003)");
		// The JSON is sent as plain text through a StringSerializer, so the consumer's own
		// deserialization of the input topic is exercised.
		final String event = "{\"fromNode\":6094,\"chamber\":3,\"routeCd\":7,\"pickDate\":\"2026-12-11\","
				+ "\"eventChannelCd\":1,\"eventTrackingId\":1001,\"createTs\":\"2026-12-11T08:00:00\",\"eventCd\":20}";
		new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(KafkaTestUtils.producerProps(embeddedKafka),
				new StringSerializer(), new StringSerializer())).send("spire-engine-slip-feeder", event).get();

		final SlipFeederToSlipMessage slip = (SlipFeederToSlipMessage) readOne("external-slip");
		// "US" is not in the event, so the consumer side supplies the country code.
		assertEquals(List.of(6094, 3, "2026-12-11", "US"),
				List.of(slip.getFromNode(), slip.getChamber(), slip.getPickDate(), slip.getCountryCode()));
		// Size 2 together with containsAll shows that the repeated 500001 was collapsed and that
		// 500003 from chamber 4 was left out.
		assertEquals(2, slip.getWhseOrderIds().size());
		assertTrue(slip.getWhseOrderIds().containsAll(List.of("500001", "500002")));

		final SlipFeederSpireEngineAckMessage ack = (SlipFeederSpireEngineAckMessage) readOne("spire-engine-ack");
		// The ack echoes every field of the incoming event unchanged.
		assertEquals(List.of(6094, 3, 7, "2026-12-11", 1, 1001, "2026-12-11T08:00:00", 20),
				List.of(ack.getFromNode(), ack.getChamber(), ack.getRouteCd(), ack.getPickDate(),
						ack.getEventChannelCd(), ack.getEventTrackingId(), ack.getCreateTs(), ack.getEventCd()));

		// Polls up to 100 times at 100 ms, about ten seconds, because the audit status can change
		// after both messages are already readable.
		for (int i = 0; i < 100 && !List.of(1).equals(statuses(1001)); i++) {
			Thread.sleep(100);
		}
		assertEquals(List.of(1), statuses(1001));
	}

	@Test
	void refusesEventMissingARequiredField() {
		// Each removal nulls one required field on a fresh event. All four must be refused before
		// an audit row is written, so id 2001 ends with no row.
		final List<Consumer<SpireEngineSlipFeederMessage>> removals = List.of(m -> m.setFromNode(null),
				m -> m.setChamber(null), m -> m.setPickDate(null), m -> m.setEventTrackingId(null));
		for (final Consumer<SpireEngineSlipFeederMessage> removal : removals) {
			final SpireEngineSlipFeederMessage message = event(2001, 6094);
			removal.accept(message);
			assertThrows(KafkaBadRequest.class, () -> receive(message));
		}
		assertEquals(List.of(), statuses(2001));
		assertNothingPublished();
	}

	@Test
	void refusesEventWhoseTrackingIdIsAlreadyAudited() {
		// Pre-audits id 3001 with status 1, so receiving it again hits the key and the existing
		// status is left at 1.
		componentEventAuditDaoHandler.insertEventTrackingRecord(event(3001, 6094));
		componentEventAuditDaoHandler.updateEventTrackingRecord(3001, 1);

		assertThrows(SqlDuplicateConstraintException.class, () -> receive(event(3001, 6094)));
		assertEquals(List.of(1), statuses(3001));
		assertNothingPublished();
	}

	@Test
	void marksAuditFailedWhenEventHasNoPickRequestsOrItsPublishFails() throws Exception {
		// Node 7777 has no pick requests, so the event is refused and its audit row ends at status
		// 0.
		assertThrows(KafkaBadRequest.class, () -> receive(event(4001, 7777)));
		assertEquals(List.of(0), statuses(4001));
		assertNothingPublished();

		jdbcTemplate.update("insert into pick_request (id, from_node, chamber, pick_date, whse_order_id) values "
				+ "(5, 6095, 3, '2026-12-11', 500005)");
		// Stubs the spy so publishing fails. The test expects the consumer to report this as a
		// DatabaseException and to leave the audit at status 0.
		doThrow(new KafkaProducerException("broker down")).when(slipFeederKafkaHandler).processMessage(any(), any());
		assertThrows(DatabaseException.class, () -> receive(event(4002, 6095)));
		assertEquals(List.of(0), statuses(4002));
	}

	/** Processes a refused event, which must be left unacknowledged for the container to redeliver. */
	private void receive(final SpireEngineSlipFeederMessage message) throws Exception {
		slipFeederConsumer.receivedMessage(message, Map.of(), () -> {
			throw new AssertionError("A refused event was acknowledged.");
		});
	}

	private void assertNothingPublished() {
		// The call on the verified spy declares the checked KafkaProducerException, so it is
		// wrapped here and callers need not declare it.
		try {
			verify(slipFeederKafkaHandler, never()).processMessage(any(), any());
		} catch (final Exception e) {
			throw new AssertionError(e);
		}
	}

	// Sets only the four fields the refusal test treats as required. Chamber 3 and the pick date
	// match the rows the other tests insert.
	private static SpireEngineSlipFeederMessage event(final Integer eventTrackingId, final Integer fromNode) {
		final SpireEngineSlipFeederMessage message = new SpireEngineSlipFeederMessage();
		message.setFromNode(fromNode);
		message.setChamber(3);
		message.setPickDate("2026-12-11");
		message.setEventTrackingId(eventTrackingId);
		return message;
	}

	// Returns a list, so a missing audit row shows up as an empty list rather than an exception.
	private List<Integer> statuses(final Integer eventTrackingId) {
		return jdbcTemplate.queryForList("select event_status_cd from component_event_audit where event_tracking_id = ?",
				Integer.class, eventTrackingId);
	}

	private Object readOne(final String topic) {
		// The group id is the topic name and auto-commit is off. Trusting all packages lets the
		// JsonDeserializer build the class named in each record's type header, which the casts in
		// the first test rely on.
		final Map<String, Object> props = KafkaTestUtils.consumerProps(topic, "false", embeddedKafka);
		props.put(JsonDeserializer.TRUSTED_PACKAGES, "*");
		try (org.apache.kafka.clients.consumer.Consumer<String, Object> consumer = new DefaultKafkaConsumerFactory<>(
				props, new StringDeserializer(), new JsonDeserializer<>()).createConsumer()) {
			embeddedKafka.consumeFromAnEmbeddedTopic(consumer, topic);
			// Fails the test unless exactly one record arrives on the topic.
			return KafkaTestUtils.getSingleRecord(consumer, topic).value();
		}
	}
}
