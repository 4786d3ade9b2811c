// Stand-in for the broker: no network and no log; topics live in memory and every request goes through its authorizer.
package kafka.server

import java.util.Properties

import kafka.security.auth._
import kafka.utils.CoreUtils
import org.apache.kafka.common.protocol.Errors

import scala.collection.JavaConverters._
import scala.collection.mutable

class KafkaServer(config: Properties) {
  private val topics = mutable.Set[String]()
  /**
   * Unlike Kafka's broker, which builds and configures its authorizer in startup(), this stub does
   * so in its constructor, so no startup call is needed.
   */
  private val authorizer = CoreUtils.createObject[Authorizer](config.getProperty(KafkaConfig.AuthorizerClassNameProp))
  authorizer.configure(config.asScala.asJava)
  private val creatorOperations = config.getProperty(KafkaConfig.PermsTopicCreatorDefaultProp).split(",").map(Operation.fromString)

  def createTopic(principal: KafkaPrincipal, topic: String): Errors.Value =
    if (!authorizer.authorize(principal, Create, Resource.ClusterResource)) Errors.CLUSTER_AUTHORIZATION_FAILED
    else {
      topics += topic
      authorizer.addAcls(creatorOperations.map(Acl(principal, _)).toSet, Resource(Topic, topic))
      Errors.NONE
    }

  def deleteTopic(principal: KafkaPrincipal, topic: String): Errors.Value =
    if (!topics.contains(topic)) Errors.UNKNOWN_TOPIC_OR_PARTITION
    else if (!authorizer.authorize(principal, Delete, Resource(Topic, topic))) Errors.TOPIC_AUTHORIZATION_FAILED
    else {
      if (config.getProperty(KafkaConfig.DeleteTopicEnableProp) == "true") topics -= topic
      Errors.NONE
    }

  def shutdown(): Unit = authorizer.close()
}
