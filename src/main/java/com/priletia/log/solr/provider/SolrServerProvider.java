/*
 * Contract for a source of HttpSolrClient instances used to reach Solr.
 */
package com.priletia.log.solr.provider;

import org.apache.solr.client.solrj.impl.HttpSolrClient;

public interface SolrServerProvider {

    HttpSolrClient getSolrServer();

}
