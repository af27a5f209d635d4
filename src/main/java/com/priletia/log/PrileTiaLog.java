/*
 * Static logging entry points that attach optional team, user, record and record-type context to a
 * message and hand it to one shared log4j logger at info, error or debug level. Each overload
 * builds a PrileTiaMessageInfo from its arguments in a fixed order (team, user, record id, record
 * type, message). It passes that wrapper, not the raw message, to log4j, with the throwable where
 * one is given. SolrAppender indexes exactly these wrappers, and any other appender on the same
 * logger receives the wrapper object too. A main method sends one sample event and waits.
 */
package com.priletia.log;

import com.priletia.log.solr.model.PrileTiaMessageInfo;

import org.apache.log4j.Logger;

/**
 * Static front for log4j that wraps every message in a PrileTiaMessageInfo, so SolrAppender can
 * read team, user and record fields. Context a shorter overload does not take is passed as null.
 */
public class PrileTiaLog {
	/**
	 * The logger is named after log4j's own Logger class, so the configuration that attaches
	 * SolrAppender has to use that category name; because the field is public, callers can also
	 * log through it directly, but SolrAppender skips such events since their message is not a
	 * wrapper.
	 */
	public static final Logger log = Logger.getLogger(Logger.class);
	
	/**
	 * The wrapper is built before log4j checks whether the level is enabled, so each call creates
	 * one even when info is switched off.
	 */
	static public void info(Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(null, null, null, null, message);
		log.info(prileTiaMessageInfo);
	}
	
	/**
	 * Context arguments are positional: giving a user id means passing a team id as well (null if
	 * unknown), and SolrAppender copies these Longs into its teamId, userId and recordId fields.
	 */
	static public void info(Long teamId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, null, null, null, message);
		log.info(prileTiaMessageInfo);
	}
	
	static public void info(Long teamId, Long userId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, null, null, message);
		log.info(prileTiaMessageInfo);
	}
	
	static public void info(Long teamId, Long userId, Long recordId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, null, message);
		log.info(prileTiaMessageInfo);
	}
	
	/**
	 * A null recordType is indexed as an empty string, which cannot be told apart from
	 * RecordType.Other.
	 */
	static public void info(Long teamId, Long userId, Long recordId, RecordType recordType, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, recordType, message);
		log.info(prileTiaMessageInfo);
	}
	
	/**
	 * Without a throwable the event carries none, so SolrAppender stores an empty stacktrace.
	 */
	static public void error(Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(null, null, null, null, message);
		log.error(prileTiaMessageInfo);
	}
	
	static public void error(Long teamId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, null, null, null, message);
		log.error(prileTiaMessageInfo);
	}
	
	static public void error(Long teamId, Long userId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, null, null, message);
		log.error(prileTiaMessageInfo);
	}
	
	static public void error(Long teamId, Long userId, Long recordId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, null, message);
		log.error(prileTiaMessageInfo);
	}
	
	static public void error(Long teamId, Long userId, Long recordId, RecordType recordType, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, recordType, message);
		log.error(prileTiaMessageInfo);
	}

	/**
	 * The throwable travels on the log4j event rather than in the wrapper; SolrAppender turns its
	 * string lines into the stacktrace field.
	 */
	static public void error(Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(null, null, null, null, message);
		log.error(prileTiaMessageInfo, t);
	}
	
	static public void error(Long teamId, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, null, null, null, message);
		log.error(prileTiaMessageInfo, t);
	}
	
	static public void error(Long teamId, Long userId, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, null, null, message);
		log.error(prileTiaMessageInfo, t);
	}
	
	static public void error(Long teamId, Long userId, Long recordId, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, null, message);
		log.error(prileTiaMessageInfo, t);
	}
	
	static public void error(Long teamId, Long userId, Long recordId, RecordType recordType, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, recordType, message);
		log.error(prileTiaMessageInfo, t);
	}

	/**
	 * Debug events reach the appender only when the logger's effective level allows debug.
	 */
	static public void debug(Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(null, null, null, null, message);
		log.debug(prileTiaMessageInfo);
	}
	
	static public void debug(Long teamId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, null, null, null, message);
		log.debug(prileTiaMessageInfo);
	}
	
	static public void debug(Long teamId, Long userId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, null, null, message);
		log.debug(prileTiaMessageInfo);
	}
	
	static public void debug(Long teamId, Long userId, Long recordId, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, null, message);
		log.debug(prileTiaMessageInfo);
	}
	
	static public void debug(Long teamId, Long userId, Long recordId, RecordType recordType, Object message) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, recordType, message);
		log.debug(prileTiaMessageInfo);
	}
	
	static public void debug(Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(null, null, null, null, message);
		log.debug(prileTiaMessageInfo, t);
	}
	
	static public void debug(Long teamId, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, null, null, null, message);
		log.debug(prileTiaMessageInfo, t);
	}
	
	static public void debug(Long teamId, Long userId, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, null, null, message);
		log.debug(prileTiaMessageInfo, t);
	}
	
	static public void debug(Long teamId, Long userId, Long recordId, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, null, message);
		log.debug(prileTiaMessageInfo, t);
	}
	
	static public void debug(Long teamId, Long userId, Long recordId, RecordType recordType, Object message, Throwable t) {
		PrileTiaMessageInfo prileTiaMessageInfo = new PrileTiaMessageInfo(teamId, userId, recordId, recordType, message);
		log.debug(prileTiaMessageInfo, t);
	}
	
	/**
	 * Sends one info event with team, user and record ids all set to 1 and Candidate as the record
	 * type.
	 */
	private void log() throws InterruptedException {
        info(1L, 1L, 1L, RecordType.Candidate, "Created Note Message Test 2");
		// The sleep keeps the process alive for 25 seconds; nothing here closes the appender, and
		// its Solr clients queue documents until they send them.
		Thread.sleep(25000L);
	}
	
	/**
	 * Running this needs a log4j configuration that routes this logger to SolrAppender and a Solr
	 * instance reachable at the configured host.
	 */
	public static void main(String[] args) throws InterruptedException {
		PrileTiaLog prileTiaLog = new PrileTiaLog();
		prileTiaLog.log();
	}
}
