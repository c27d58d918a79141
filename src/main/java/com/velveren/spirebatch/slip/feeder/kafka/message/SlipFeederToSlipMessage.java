/*
 * Holds the slip request that ExternalSlipProducer publishes on the external slip topic.
 * SlipFeederConsumer fills it with the incoming node, chamber and pick date, a default country
 * code and the distinct warehouse order ids. It is a mutable bean with an all-fields constructor
 * as well as a no-arg constructor and setters.
 */
package com.velveren.spirebatch.slip.feeder.kafka.message;

import java.util.List;

/**
 * SlipFeeder To ExternalSlip message format
 */
public class SlipFeederToSlipMessage {
    private Integer fromNode;
    private Integer chamber;
    private String pickDate;
    private String countryCode;
    /**
     * The list given to the constructor or setter is stored as the same reference, not copied, so
     * later changes by the caller show here.
     */
    private List<String> whseOrderIds;

    public SlipFeederToSlipMessage() {
    }

    public SlipFeederToSlipMessage(Integer fromNode, Integer chamber, String pickDate, String countryCode, List<String> whseOrderIds) {
        this.fromNode = fromNode;
        this.chamber = chamber;
        this.pickDate = pickDate;
        this.countryCode = countryCode;
        this.whseOrderIds = whseOrderIds;
    }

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

    public String getPickDate() {
        return pickDate;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<String> getWhseOrderIds() {
        return whseOrderIds;
    }

    public void setWhseOrderIds(List<String> whseOrderIds) {
        this.whseOrderIds = whseOrderIds;
    }

    @Override
    public String toString() {
        // Only countryCode is quoted; pickDate prints bare and the id list uses the list's own
        // toString.
        return "SlipFeederToSlipMessage{" +
                "fromNode=" + fromNode +
                ", chamber=" + chamber +
                ", pickDate=" + pickDate +
                ", countryCode='" + countryCode + '\'' +
                ", whseOrderIds=" + whseOrderIds +
                '}';
    }
}
