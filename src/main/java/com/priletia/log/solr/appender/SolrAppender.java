/*
 * Turns PrileTiaLog events into Solr documents. append takes the month from the wall clock and
 * gets or builds that month's client through getSolr under syncObj. It then fills a document from
 * the wrapper, the event and the configured tags. Any exception is printed and swallowed, so
 * logging never throws to the caller. close shuts every client down under the same lock and
 * empties the map.
 */
package com.priletia.log.solr.appender;

import com.priletia.log.solr.model.PrileTiaMessageInfo;
import com.priletia.log.solr.util.SolrServerBuilder;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.common.SolrInputDocument;

/**
 * log4j appender that indexes only PrileTiaMessageInfo messages into Solr and ignores every other
 * event. It keeps one client per calendar month.
 */
public class SolrAppender extends AppenderSkeleton {

    /**
     * Keyed by month 1 to 12 with no year, so a month's client is reused in later years; guarded
     * by syncObj in getSolr and close.
     */
    protected Map<Integer, SolrClient> solrs = new HashMap<>();
    protected String host;
    protected String zkHost;
    protected String serverFactory;
    /**
     * The three tags are copied unchanged into every document; log4j fills them, and host, from
     * configuration through the setters.
     */
    protected String tag;
    protected String tag_ip;
    protected String tag_hostname;
    protected Field field;
    private Object syncObj = new Object();

    @Override
    public void close() {
        // Closing a client sends what it still queues and stops its threads.
        synchronized (syncObj) {
            for (SolrClient solr : solrs.values()) {
                try {
                    solr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            solrs.clear();
        }
        this.closed = true;
    }

    @Override
    public boolean requiresLayout() {
        return false;
    }

	@Override
	protected void append(LoggingEvent event) {
		try {
			Object message = event.getMessage();
			if (message instanceof PrileTiaMessageInfo) {
				Date now = new Date();
				// getMonth is zero-based, so January gives 1 and December gives 12; the month
				// comes from the clock at append time, not from the event's timestamp.
				Integer month = now.getMonth()+1;
				// If building fails, getSolr returns null and caches nothing, so solr.add below
				// throws, the catch drops this event, and the next event tries again.
				SolrClient solr = this.getSolr(month);
				SolrInputDocument doc = new SolrInputDocument();
				PrileTiaMessageInfo prileTiaMessageInfo = (PrileTiaMessageInfo) message;
				// A random id makes each event its own document, so identical messages never
				// overwrite one another.
				doc.setField("id", UUID.randomUUID().toString());
				doc.setField("teamId", prileTiaMessageInfo.getTeamId());
				doc.setField("userId", prileTiaMessageInfo.getUserId());
				doc.setField("recordId", prileTiaMessageInfo.getRecordId());
				doc.setField("recordType", prileTiaMessageInfo.getRecordType() != null ? prileTiaMessageInfo.getRecordType().getName() : "");
				doc.setField("message", prileTiaMessageInfo.getMessage());
				String level = event.getLevel().toString();
				doc.setField("level", level);
				doc.setField("stacktrace", formatBody(event));
				doc.setField("ip", this.tag_ip);
				doc.setField("hostname", this.tag_hostname);
				doc.setField("tag", this.tag);
				doc.setField("thread", event.getThreadName());
	            doc.setField("timestamp", new Date(event.getTimeStamp()));
				// The second argument is SolrJ's commitWithin in milliseconds, so the document
				// becomes searchable within about 10 seconds without an explicit commit.
				solr.add(doc, 10000);
			}
			
        } catch (Exception e) {
			e.printStackTrace();
        }
	}

    /**
     * Joins the throwable's string lines, each followed by the line separator; with no throwable
     * it returns an empty string, so stacktrace is set on every document.
     */
    protected String formatBody(LoggingEvent event) {
        // Also output the stacktrace, if there's one
        StringBuilder sb = new StringBuilder();
        String[] s = event.getThrowableStrRep();
        if (s != null) {

            for (int j = 0; j < s.length; j++) {
                sb.append(s[j]);
                sb.append(Layout.LINE_SEP);
            }

        }

        return sb.toString();
    }
    
    public Boolean existSolr (Integer month) {
    	return this.solrs.get(month)!=null;
    }

    // Support sync getSolr method
    public SolrClient getSolr(Integer month) throws Exception {
        try {
        	// Lookup and insert share one lock, so two threads that hit a new month at the same
        	// time build only one client.
        	synchronized (syncObj) {
        		SolrClient solrClient = this.solrs.get(month);
        		if (solrClient == null) {
            		solrClient = SolrServerBuilder.build(this, month);
            		solrs.put(month, solrClient);
            	}
            	return solrClient;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        } catch (Error e) {
        	e.printStackTrace();
        }
        
        return null;
    }

    public String getHost() {
        return host;
    }

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

    public void setHost(String host) {
        this.host = host;
    }

    public String getServerFactory() {
        return serverFactory;
    }

    public void setServerFactory(String serverFactory) {
        this.serverFactory = serverFactory;
    }

    public String getZkHost() {
        return zkHost;
    }

    public void setZkHost(String zkHost) {
        this.zkHost = zkHost;
    }

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag_ip() {
		return tag_ip;
	}

	public void setTag_ip(String tag_ip) {
		this.tag_ip = tag_ip;
	}

	public String getTag_hostname() {
		return tag_hostname;
	}

	public void setTag_hostname(String tag_hostname) {
		this.tag_hostname = tag_hostname;
	}
	
}
