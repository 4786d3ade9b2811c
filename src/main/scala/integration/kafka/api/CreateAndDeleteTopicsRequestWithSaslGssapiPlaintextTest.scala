package integration.kafka.api

import java.util.Properties

import kafka.admin.AclCommand
import kafka.api.SaslTestHarness
import kafka.security.auth._
import kafka.server.KafkaConfig
import kafka.utils.JaasTestUtils
import org.apache.kafka.common.protocol.{Errors, SecurityProtocol}
import org.junit.{Assert, Test}
import org.scalatest.junit.JUnitSuite

import scala.collection.JavaConverters._

class CreateAndDeleteTopicsRequestWithSaslGssapiPlaintextTest extends JUnitSuite with KafkaConsumerTestHarness with SaslTestHarness {
  /**
   * The test drives every request through consumers.head.
   */
  val consumerCount = 1
  val serverCount = 1
  override protected val zkSaslEnabled = true
  override protected val kafkaClientSaslMechanism = "GSSAPI"
  override protected val kafkaServerSaslMechanisms = List(kafkaClientSaslMechanism)
  this.serverConfig.setProperty(KafkaConfig.ControlledShutdownEnableProp, "false")
  // With a single broker, the offsets topic cannot have more than one replica.
  this.serverConfig.setProperty(KafkaConfig.OffsetsTopicReplicationFactorProp, "1")
  this.serverConfig.setProperty(KafkaConfig.OffsetsTopicPartitionsProp, "1")
  this.serverConfig.setProperty(KafkaConfig.GroupMinSessionTimeoutMsProp, "100")
  this.serverConfig.setProperty(KafkaConfig.GroupMaxSessionTimeoutMsProp, "30000")
  this.serverConfig.setProperty(KafkaConfig.ZkEnableSecureAclsProp, "true")
  this.serverConfig.setProperty(KafkaConfig.AuthorizerClassNameProp, "kafka.security.auth.SimpleAclAuthorizer")
  // Only the broker principal is a super user, so the client principal starts with no rights and
  // its first create fails with CLUSTER_AUTHORIZATION_FAILED.
  this.serverConfig.setProperty(SimpleAclAuthorizer.SuperUsersProp, s"${kafkaPrincipalType}:${JaasTestUtils.KafkaServerPrincipalUnqualifiedName}")
  // Creator defaults go in as upper-case names joined by commas, e.g. "READ,WRITE,DESCRIBE,ALTER";
  // assertCorrectAcl expects exactly one ACL per entry.
  this.serverConfig.setProperty(KafkaConfig.PermsTopicCreatorDefaultProp, permsCreatorTopicDefault.map(_.name.toUpperCase).mkString(","))
  // The last two test steps rely on deletion being enabled: the delete returns NONE, then a repeat
  // finds the topic gone.
  this.serverConfig.setProperty(KafkaConfig.DeleteTopicEnableProp, "true")

  override protected val serverSaslProperties = Some(kafkaServerSaslProperties(kafkaServerSaslMechanisms, kafkaClientSaslMechanism))
  override protected val clientSaslProperties = Some(kafkaClientSaslProperties(kafkaClientSaslMechanism))

  val topic = "test-topic0"

  override protected def securityProtocol = SecurityProtocol.SASL_PLAINTEXT

  // Operations granted by default to the creator of a new topic
  protected def permsCreatorTopicDefault: Seq[Operation] = Seq(Read, Write, Describe, Alter)

  // ACL which allows the client to create topics
  protected def clusterAclArgs: Array[String] = Array("--authorizer-properties",
    s"zookeeper.connect=${zkConnect}",
    "--add",
    s"--cluster=kafka-cluster",
    "--operation=Create",
    s"--allow-principal=${kafkaPrincipalType}:${JaasTestUtils.KafkaClientPrincipalUnqualifiedName2}")

  // ACL which is used to delete the given topic
  protected def deleteTopicAclArgs: Array[String] = Array("--authorizer-properties",
    s"zookeeper.connect=${zkConnect}",
    "--add",
    s"--topic=${topic}",
    "--operation=Delete",
    s"--allow-principal=${kafkaPrincipalType}:${JaasTestUtils.KafkaClientPrincipalUnqualifiedName2}")

  // ACL which is used to get acl information
  protected def listAclArgs: Array[String] = Array("--authorizer-properties",
    s"zookeeper.connect=${zkConnect}",
    "--list",
    s"--topic=${topic}")

  /**
    * Verify that an non-authorized client can't create topic without Cluster Create Acl.
    * But with the Cluster Create Acl, the client can create a topic, which gets the
    * default creator ACLs for the client.
    * The client can't delete the topic until a Delete Acl for it is added; with that acl,
    * the client can delete the topic.
    */
  @Test
  def creatAndDeleteTopic(): Unit = {
    // Verify that non-authorized client can't create topic
    Assert.assertEquals(Errors.CLUSTER_AUTHORIZATION_FAILED, consumers.head.createTopic(topic, 3, 1.toShort, 10000))
    // Add ClusterCreate Acl for the non-authorized client
    AclCommand.main(clusterAclArgs)

    // The client can now create the topic
    Assert.assertEquals(Errors.NONE, consumers.head.createTopic(topic, 3, 1.toShort, 10000))

    // Verify the ACLs created for the topic and the client
    assertCorrectAcl()

    // Verify that the client can't delete the topic because of lack of Delete Acl for the topic
    Assert.assertEquals(Errors.TOPIC_AUTHORIZATION_FAILED, consumers.head.deleteTopic(topic, 10000))
    // Add Delete Acl to make the client authorized
    AclCommand.main(deleteTopicAclArgs)
    // Verify the client can delete the topic with the Delete acl for the topic
    Assert.assertEquals(Errors.NONE, consumers.head.deleteTopic(topic, 10000))
    // Verify the topic is deleted by client
    Assert.assertEquals(Errors.UNKNOWN_TOPIC_OR_PARTITION, consumers.head.deleteTopic(topic, 10000))
  }

  private def assertCorrectAcl(): Unit = {
    withAuthorizer(new AclCommand.AclCommandOptions(listAclArgs)) { authorizer =>

      // retrieve Resource and ACL from authorizer
      val resource = new Resource(Topic, topic.trim)
      val acls = authorizer.getAcls(resource)

      // The number of acls should equal to permsCreatorTopic
      Assert.assertEquals(permsCreatorTopicDefault.size, acls.size)
      // And each acl should have same principal and its operation should be included in permsCreatorTopic
      acls.foreach(acl => {
        // Every ACL on the new topic must belong to the client that created it, not to the broker
        // principal.
        Assert.assertEquals(JaasTestUtils.KafkaClientPrincipalUnqualifiedName2, acl.principal.getName)
        Assert.assertTrue(permsCreatorTopicDefault.contains(acl.operation))
      })
    }
  }

  /**
    * create an instance of `Authorizer` and pass it to `f`, after `f` executes, close the authorizer.
    */
  private def withAuthorizer(opts: AclCommand.AclCommandOptions)(f: kafka.security.auth.Authorizer => Unit): Unit = {
    // For listAclArgs this yields zookeeper.connect=zkConnect, so the authorizer reads the same
    // ACL store that AclCommand wrote to. With acceptMissingValue = false, a key with no value is
    // not accepted.
    val props = if (opts.options.has(opts.authorizerPropertiesOpt)) {
      kafka.utils.CommandLineUtils.parseKeyValueArgs(opts.options.valuesOf(opts.authorizerPropertiesOpt).asScala, acceptMissingValue = false).asScala
    } else
      Map.empty[String, String]

    val authorizerClass = opts.options.valueOf(opts.authorizerOpt)
    val authZ: kafka.security.auth.Authorizer = kafka.utils.CoreUtils.createObject[kafka.security.auth.Authorizer](authorizerClass)

    // The authorizer is closed even when an assertion inside f throws.
    try {
      authZ.configure(props.asJava)
      f(authZ)
    }
    finally {
      // Any error from close is swallowed, so it cannot hide the assertion failure from f.
      kafka.utils.CoreUtils.swallow(authZ.close())
    }
  }
}
