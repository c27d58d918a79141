/*
 * Maps one pick_request row by id. Of its fields, only the warehouse order id is exposed through a
 * getter.
 */
package com.velveren.spire.models;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Pick request of a warehouse order, on table pick_request.
 */
@Entity
@Table(name = "pick_request")
public class PickRequest {

	@Id
	private Long id;

	private Integer fromNode;

	private Integer chamber;

	/**
	 * Only the calendar date is stored, with no time of day.
	 */
	@Temporal(TemporalType.DATE)
	private Date pickDate;

	private Long whseOrderId;

	public Long getWhseOrderId() {
		return whseOrderId;
	}
}
