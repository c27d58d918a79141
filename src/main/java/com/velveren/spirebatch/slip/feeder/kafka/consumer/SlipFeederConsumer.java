/*
 * Consumes SpireEngine slip-feeder messages from Kafka. Each message is recorded in a component
 * event audit, its node, chamber and pick date are used to look up warehouse order ids, and a slip
 * message built from them goes to SlipFeederKafkaHandler. The audit row is the shared state: it is
 * inserted first, then set to EVENT_STATUS_CD_1 on success or EVENT_STATUS_CD_0 on the failure
 * paths. The offset is acknowledged only after the success update. Failures leave as
 * SqlDuplicateConstraintException, KafkaBadRequest or DatabaseException with no acknowledgement.
 */
package com.velveren.spirebatch.slip.feeder.kafka.consumer;

import com.velveren.spire.models.PickRequest;
import com.velveren.spire.util.DateUtil;
import com.velveren.spirebatch.slip.feeder.constants.SlipFeederConstants;
import com.velveren.spirebatch.slip.feeder.exception.DatabaseException;
import com.velveren.spirebatch.slip.feeder.exception.KafkaBadRequest;
import com.velveren.spirebatch.slip.feeder.exception.SqlDuplicateConstraintException;
import com.velveren.spirebatch.slip.feeder.handler.ComponentEventAuditDaoHandler;
import com.velveren.spirebatch.slip.feeder.handler.SlipFeederKafkaHandler;
import com.velveren.spirebatch.slip.feeder.kafka.message.SlipFeederToSlipMessage;
import com.velveren.spirebatch.slip.feeder.kafka.message.SpireEngineSlipFeederMessage;
import com.velveren.spirebatch.slip.feeder.repository.PickRequestRepository;
import com.velveren.spirebatch.slip.feeder.validation.SpireEngineMessageValidation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.kafka.support.Acknowledgment;
import org.springframework.kafka.support.KafkaHeaders;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.messaging.handler.annotation.Headers;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Component
public class SlipFeederConsumer {

    private static final Logger logger = LoggerFactory.getLogger(SlipFeederConsumer.class);

    @Autowired
    private PickRequestRepository pickRequestRepository;

    @Autowired
    private SlipFeederKafkaHandler slipFeederKafkaHandler;

    @Autowired
    private ComponentEventAuditDaoHandler componentEventAuditDaoHandler;

    /**
     * One validator, created with new rather than injected, is shared by every consumer instance.
     */
    private static final SpireEngineMessageValidation spireEngineMessageValidator = new SpireEngineMessageValidation();

    public SlipFeederConsumer() {
    }

    /**
     * Takes the three collaborators directly; the no-arg constructor relies on Spring field
     * injection instead.
     */
    public SlipFeederConsumer(PickRequestRepository pickRequestRepository,
                              SlipFeederKafkaHandler slipFeederKafkaHandler, ComponentEventAuditDaoHandler componentEventAuditDaoHandler) {
        this.pickRequestRepository = pickRequestRepository;
        this.slipFeederKafkaHandler = slipFeederKafkaHandler;
        this.componentEventAuditDaoHandler = componentEventAuditDaoHandler;
    }

    /**
     * KafkaBadRequest and DatabaseException are excluded from rollback, so the EVENT_STATUS_CD_0
     * audit update written just before either is thrown is not undone.
     */
    @Transactional(noRollbackFor = {KafkaBadRequest.class, DatabaseException.class})
    @KafkaListener(groupId = "#{'${spring.kafka.consumer.groupId}'}", topics = "#{'${spring.kafka.consumer.topic}'}", containerFactory = "#{'${spring.kafka.consumer.listener-container-factory}'}")
    public void receivedMessage(@Payload SpireEngineSlipFeederMessage message, @Headers Map<String, String> headers, @Header(KafkaHeaders.ACKNOWLEDGMENT) Acknowledgment acknowledgment) throws Exception {
        // SpireEngineSlipFeederMessage has no toString override, so this logs the default object
        // identity rather than the fields.
        logger.info("Received SpireEngineSlipFeederMessage = {} and offset ={}", message, headers.get(KafkaHeaders.OFFSET));
        List<PickRequest> pickRequestList = null;
        Boolean status = false;
        try {
            spireEngineMessageValidator.validate(message);
            // A false result is treated as an already-recorded event tracking id. The
            // KafkaBadRequest catch also reads status to know whether this call inserted an audit
            // row.
            status = componentEventAuditDaoHandler.insertEventTrackingRecord(message);
            if (!status) {
                logger.error("Duplicate constraint for Event Tracking Id : {}", message.getEventTrackingId());
                throw new SqlDuplicateConstraintException("Duplicate constraint error, while inserting component event audit entry.");
            }

            Date dt = DateUtil.toDate(message.getPickDate());
            logger.info("pickDate: {}, {}", message.getPickDate(), dt);
            pickRequestList = pickRequestRepository.findWarehouseOrderIds(message.getFromNode(), message.getChamber(), dt);

            // CollectionUtils.isEmpty covers both a null and an empty list; either case marks the
            // audit entry and rejects the message as a bad request.
            if (CollectionUtils.isEmpty(pickRequestList)) {
                logger.info("No warehouse orders are available for: chamber({}), fromNode({})", message.getChamber(), message.getFromNode());
                componentEventAuditDaoHandler.updateEventTrackingRecord(message.getEventTrackingId(), SlipFeederConstants.EVENT_STATUS_CD_0);
                throw new KafkaBadRequest("No warehouse orders are available for chamber: " + message.getChamber() + ", fromNode: " + message.getFromNode());
            }
            // Ids are collected as strings into a set, so duplicates collapse and order is not
            // kept: orders 101, 101, 205 give the two ids "101" and "205".
            Set<String> whOrderIds = pickRequestList.stream().map(x -> (x.getWhseOrderId().toString())).collect(Collectors.toSet());
            SlipFeederToSlipMessage slipMessage = new SlipFeederToSlipMessage(message.getFromNode(), message.getChamber(), message.getPickDate(), SlipFeederConstants.DEFAULT_COUNTRY_CODE, new ArrayList<>(whOrderIds));
            slipFeederKafkaHandler.processMessage(slipMessage, message);
        } catch (SqlDuplicateConstraintException duplicate) {
            throw duplicate;
        } catch (KafkaBadRequest kafka) {
           // Update Event tracking id
            if (status) {
            componentEventAuditDaoHandler.updateEventTrackingRecord(message.getEventTrackingId(), SlipFeederConstants.EVENT_STATUS_CD_0);
            }
            throw new KafkaBadRequest(kafka.getMessage());
        } catch (Exception e) {
            // A DatabaseException keeps its own text; any other exception gets the generic text.
            // Either way it is wrapped as DatabaseException with the original as cause.
            String msg = e instanceof DatabaseException ? e.getMessage() : "Error while performing Db operations:";
            logger.error(msg, e);
            // Runs whether or not the audit row was inserted, because status is not checked on
            // this path.
            componentEventAuditDaoHandler.updateEventTrackingRecord(message.getEventTrackingId(), SlipFeederConstants.EVENT_STATUS_CD_0);
            throw new DatabaseException(msg, e);
        }

        // Reached only when nothing escaped the try; the success status is written before the
        // offset is acknowledged.
        componentEventAuditDaoHandler.updateEventTrackingRecord(message.getEventTrackingId(), SlipFeederConstants.EVENT_STATUS_CD_1);
        acknowledgment.acknowledge();
    }
}
