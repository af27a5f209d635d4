package com.priletia.log.solr.model;

import com.priletia.log.RecordType;

/**
 * A log message with the team, user and record it concerns, as PrileTiaLog hands it to log4j.
 */
public class PrileTiaMessageInfo {

	private Long teamId;
	private Long userId;
	private Long recordId;
	private RecordType recordType;
	private Object message;

	public PrileTiaMessageInfo(Long teamId, Long userId, Long recordId, RecordType recordType, Object message) {
		this.teamId = teamId;
		this.userId = userId;
		this.recordId = recordId;
		this.recordType = recordType;
		this.message = message;
	}

	public Long getTeamId() {
		return teamId;
	}

	public Long getUserId() {
		return userId;
	}

	public Long getRecordId() {
		return recordId;
	}

	public RecordType getRecordType() {
		return recordType;
	}

	public Object getMessage() {
		return message;
	}

	/**
	 * log4j renders message objects through toString, so other appenders show the message itself.
	 */
	@Override
	public String toString() {
		return String.valueOf(message);
	}
}
