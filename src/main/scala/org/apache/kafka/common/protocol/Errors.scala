/*
 * Result codes the broker returns for topic requests, with NONE meaning success.
 */
package org.apache.kafka.common.protocol

object Errors extends Enumeration {
  val NONE, CLUSTER_AUTHORIZATION_FAILED, TOPIC_AUTHORIZATION_FAILED, UNKNOWN_TOPIC_OR_PARTITION = Value
}
