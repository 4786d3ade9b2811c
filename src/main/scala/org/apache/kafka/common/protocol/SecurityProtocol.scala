/*
 * The two protocols the test harness tells apart; only SASL_PLAINTEXT changes its client
 * principal.
 */
package org.apache.kafka.common.protocol

object SecurityProtocol extends Enumeration {
  val PLAINTEXT, SASL_PLAINTEXT = Value
}
