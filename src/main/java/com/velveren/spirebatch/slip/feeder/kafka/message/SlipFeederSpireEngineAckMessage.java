/*
 * Carries the acknowledgement that SpireEngineAckProducer publishes to SpireEngine. It has the
 * same eight fields and types as SpireEngineSlipFeederMessage. It is a plain mutable bean with no
 * toString override, so the producer's failure log shows only its default object identity.
 */
package com.velveren.spirebatch.slip.feeder.kafka.message;

/**
 * SlipFeeder to SpireEngine Acknowledge Message format
 */
public class SlipFeederSpireEngineAckMessage {
    private Integer fromNode;
    private Integer chamber;
    private Integer routeCd;
    /**
     * pickDate, like createTs, is held as a string; no parsing or format check happens here.
     */
    private String pickDate;
    private Integer eventChannelCd;
    private Integer eventTrackingId;
    private String createTs;
    private Integer eventCd;

    public Integer getFromNode() {
        return fromNode;
    }

    public void setFromNode(Integer fromNode) {
        this.fromNode = fromNode;
    }

    public Integer getChamber() {
        return chamber;
    }

    public void setChamber(Integer chamber) {
        this.chamber = chamber;
    }

    public Integer getRouteCd() {
        return routeCd;
    }

    public void setRouteCd(Integer routeCd) {
        this.routeCd = routeCd;
    }

    public String getPickDate() {
        return pickDate;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    public Integer getEventChannelCd() {
        return eventChannelCd;
    }

    public void setEventChannelCd(Integer eventChannelCd) {
        this.eventChannelCd = eventChannelCd;
    }

    public Integer getEventTrackingId() {
        return eventTrackingId;
    }

    public void setEventTrackingId(Integer eventTrackingId) {
        this.eventTrackingId = eventTrackingId;
    }

    public String getCreateTs() {
        return createTs;
    }

    public void setCreateTs(String createTs) {
        this.createTs = createTs;
    }

    public Integer getEventCd() {
        return eventCd;
    }

    public void setEventCd(Integer eventCd) {
        this.eventCd = eventCd;
    }
}
