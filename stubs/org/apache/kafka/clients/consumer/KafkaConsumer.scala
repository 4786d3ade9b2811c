// Stand-in for the client: it hands each request straight to its broker, as its principal.
package org.apache.kafka.clients.consumer

import kafka.security.auth.KafkaPrincipal
import kafka.server.KafkaServer
import org.apache.kafka.common.protocol.Errors

class KafkaConsumer(broker: KafkaServer, principal: KafkaPrincipal) {
  def createTopic(topic: String, numPartitions: Int, replicationFactor: Short, timeoutMs: Int): Errors.Value =
    broker.createTopic(principal, topic)

  def deleteTopic(topic: String, timeoutMs: Int): Errors.Value = broker.deleteTopic(principal, topic)

  def close(): Unit = {}
}
