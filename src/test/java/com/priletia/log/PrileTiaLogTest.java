package com.priletia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.priletia.log.solr.appender.SolrAppender;
import com.priletia.log.solr.model.PrileTiaMessageInfo;

import java.time.LocalDate;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.common.SolrInputDocument;
import org.junit.BeforeClass;
import org.junit.Test;

import solrstub.SolrServerStandIn;

/**
 * Logs through the shipped log4j.properties into the Solr stand-in on localhost:8983.
 */
public class PrileTiaLogTest {

	private static SolrServerStandIn solr;
	/**
	 * The month value runs 1 to 12, so a run in May reads logs_5; the tests expect the appender to
	 * write there.
	 */
	private static final String collection = "logs_" + LocalDate.now().getMonthValue();

	@BeforeClass
	public static void startSolr() throws Exception {
		// All tests share this server and its stored documents, so each test uses a distinct
		// message to find its own.
		solr = new SolrServerStandIn(8983);
	}

	/**
	 * Returns the first document whose message equals the text exactly, or null; it scans a copy,
	 * so documents arriving meanwhile do not disturb the loop.
	 */
	private static SolrInputDocument find(String message) {
		for (SolrInputDocument doc : solr.documents(collection)) {
			if (message.equals(doc.getFieldValue("message"))) {
				return doc;
			}
		}
		return null;
	}

	/** The client sends in the background, so this waits a bounded time for the document. */
	private static SolrInputDocument indexed(String message) throws InterruptedException {
		// 200 tries with 100 ms sleeps give up after about 20 seconds.
		for (int i = 0; i < 200; i++) {
			SolrInputDocument doc = find(message);
			if (doc != null) {
				return doc;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("\"" + message + "\" was not indexed in " + collection);
	}

	@Test
	public void mainIndexesItsEventWithEveryField() throws Exception {
		// main runs on its own named thread so the thread field can be matched to main-start, and
		// as a daemon so a main that does not return cannot hold the test run open.
		Thread start = new Thread(() -> {
			try {
				PrileTiaLog.main(new String[0]);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}, "main-start");
		start.setDaemon(true);
		start.start();
		SolrInputDocument doc = indexed("Created Note Message Test 2");
		assertNotNull(doc.getFieldValue("id"));
		assertEquals(1L, doc.getFieldValue("teamId"));
		assertEquals(1L, doc.getFieldValue("userId"));
		assertEquals(1L, doc.getFieldValue("recordId"));
		assertEquals(RecordType.Candidate.getName(), doc.getFieldValue("recordType"));
		assertEquals("INFO", doc.getFieldValue("level"));
		assertEquals("priletia", doc.getFieldValue("tag"));
		assertEquals("main-start", doc.getFieldValue("thread"));
		assertTrue(doc.getFieldValue("timestamp") instanceof Date);
	}

	@Test
	public void errorWithThrowableCarriesItsLinesInStacktrace() throws Exception {
		PrileTiaLog.error(4L, "error with throwable", new IllegalStateException("broken job"));
		SolrInputDocument doc = indexed("error with throwable");
		assertEquals("ERROR", doc.getFieldValue("level"));
		assertEquals(4L, doc.getFieldValue("teamId"));
		String stacktrace = (String) doc.getFieldValue("stacktrace");
		assertTrue(stacktrace, stacktrace.startsWith("java.lang.IllegalStateException: broken job"));
		// The trace must hold the frame of the test method that made the exception, not just its
		// message.
		assertTrue(stacktrace, stacktrace.contains("at com.priletia.log.PrileTiaLogTest.errorWithThrowable"));
	}

	@Test
	public void onlyPrileTiaMessagesAreIndexedAndMissingPartsAreEmpty() throws Exception {
		Logger.getLogger(Logger.class).info("plain log4j message");
		PrileTiaLog.debug(5L, 6L, 7L, "debug without record type");
		SolrInputDocument doc = indexed("debug without record type");
		assertEquals("DEBUG", doc.getFieldValue("level"));
		assertEquals(7L, doc.getFieldValue("recordId"));
		// Without a record type or throwable the event is still indexed, with both fields as empty
		// strings.
		assertEquals("", doc.getFieldValue("recordType"));
		assertEquals("", doc.getFieldValue("stacktrace"));
		// This uses find, not indexed, because waiting cannot prove a document's absence.
		assertNull(find("plain log4j message"));
	}

	@Test
	public void getSolrBuildsOneClientPerMonthAndCloseSendsAndDropsThem() throws Exception {
		SolrAppender appender = new SolrAppender();
		appender.setHost("http://localhost:8983/solr/logs");
		// The per-month cache starts empty: the first getSolr creates a client, a repeat returns
		// it, another month gets its own.
		assertFalse(appender.existSolr(5));
		SolrClient may = appender.getSolr(5);
		assertTrue(appender.existSolr(5));
		assertSame(may, appender.getSolr(5));
		assertNotSame(may, appender.getSolr(6));
		appender.doAppend(new LoggingEvent(Logger.class.getName(), Logger.getLogger(Logger.class), Level.INFO,
				new PrileTiaMessageInfo(null, null, null, null, "sent before close"), null));
		// close is expected to send queued documents before returning, so the next check does not
		// poll.
		appender.close();
		assertNotNull(find("sent before close"));
		assertFalse(appender.existSolr(5));
	}
}
