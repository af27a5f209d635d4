/*
 * Builds a month's client from the appender's host, an underscore and the month: host logs with
 * month 3 gives logs_3.
 */
package com.priletia.log.solr.util;

import com.priletia.log.solr.appender.SolrAppender;
import com.priletia.log.solr.embeded.LogTrackingConcurrentUpdateSolrClient;

import org.apache.solr.client.solrj.SolrClient;

public class SolrServerBuilder {

	public static SolrClient build(SolrAppender appender, Integer month) throws Exception {
		return new LogTrackingConcurrentUpdateSolrClient.Builder(appender.getHost()+"_"+month).build();
    }

}
