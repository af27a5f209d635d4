package com.priletia.log.solr.embeded;

import org.apache.solr.client.solrj.impl.ConcurrentUpdateSolrClient;

/**
 * SolrJ's ConcurrentUpdateSolrClient under the name SolrServerBuilder builds: it queues added
 * documents and sends them to Solr from background threads.
 */
public class LogTrackingConcurrentUpdateSolrClient extends ConcurrentUpdateSolrClient {

	protected LogTrackingConcurrentUpdateSolrClient(Builder builder) {
		super(builder);
	}

	public static class Builder extends ConcurrentUpdateSolrClient.Builder {

		public Builder(String baseSolrUrl) {
			super(baseSolrUrl);
		}

		@Override
		public LogTrackingConcurrentUpdateSolrClient build() {
			return new LogTrackingConcurrentUpdateSolrClient(this);
		}
	}
}
