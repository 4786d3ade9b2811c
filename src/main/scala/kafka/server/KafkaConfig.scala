/*
 * Broker configuration keys shared as constants. The authorizer reads zookeeper.connect, and the
 * broker reads the authorizer class, the operations granted to topic creators, and
 * delete.topic.enable.
 */
package kafka.server

object KafkaConfig {
  val ZkConnectProp = "zookeeper.connect"
  val ZkEnableSecureAclsProp = "zookeeper.set.acl"
  val ControlledShutdownEnableProp = "controlled.shutdown.enable"
  val OffsetsTopicReplicationFactorProp = "offsets.topic.replication.factor"
  val OffsetsTopicPartitionsProp = "offsets.topic.num.partitions"
  val GroupMinSessionTimeoutMsProp = "group.min.session.timeout.ms"
  val GroupMaxSessionTimeoutMsProp = "group.max.session.timeout.ms"
  val AuthorizerClassNameProp = "authorizer.class.name"
  val PermsTopicCreatorDefaultProp = "perms.topic.creator.default"
  val DeleteTopicEnableProp = "delete.topic.enable"
}
