package com.priletia.log.solr.appender;

/**
 * Type of SolrAppender's field property; no member of it is read.
 */
public class Field {
}
