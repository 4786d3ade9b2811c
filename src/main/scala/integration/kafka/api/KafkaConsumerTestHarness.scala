/*
 * Runs, around each JUnit test, an in-process ZooKeeper on a free local port, serverCount brokers
 * built from copies of serverConfig that point at it, and consumerCount consumers that all talk to
 * the first broker under one principal. Subclasses supply the counts and may override
 * securityProtocol and the two SASL property sets, which setUp reads while building brokers and
 * choosing the client principal. tearDown closes consumers, then brokers, then ZooKeeper.
 */
package integration.kafka.api

import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.Properties

import kafka.security.auth.KafkaPrincipal
import kafka.server.{KafkaConfig, KafkaServer}
import org.apache.kafka.clients.consumer.KafkaConsumer
import org.apache.kafka.common.protocol.SecurityProtocol
import org.apache.zookeeper.server.{ServerCnxnFactory, ZooKeeperServer}
import org.junit.{After, Before}

import scala.collection.mutable

trait KafkaConsumerTestHarness {
  val serverCount: Int
  val consumerCount: Int
  val serverConfig = new Properties
  val kafkaPrincipalType = "User"
  val consumers = mutable.Buffer[KafkaConsumer]()
  private val servers = mutable.Buffer[KafkaServer]()
  /**
   * Null until setUp runs, so zkConnect must not be called before it.
   */
  private var zkFactory: ServerCnxnFactory = _

  protected def securityProtocol = SecurityProtocol.PLAINTEXT
  protected val serverSaslProperties: Option[Properties] = None
  protected val clientSaslProperties: Option[Properties] = None

  def zkConnect: String = s"localhost:${zkFactory.getLocalPort}"

  @Before
  def setUp(): Unit = {
    val dataDir = Files.createTempDirectory("zookeeper").toFile
    // Port 0 lets the OS pick a free port, which zkConnect reads back from the factory.
    zkFactory = ServerCnxnFactory.createFactory(new InetSocketAddress("localhost", 0), 60)
    zkFactory.startup(new ZooKeeperServer(dataDir, dataDir, 500))
    for (_ <- 0 until serverCount) {
      // Cloned per broker so the SASL properties and ZooKeeper address added below never leak into
      // the shared serverConfig.
      val config = serverConfig.clone.asInstanceOf[Properties]
      serverSaslProperties.foreach(props => config.putAll(props: java.util.Map[_, _]))
      config.put(KafkaConfig.ZkConnectProp, zkConnect)
      servers += new KafkaServer(config)
    }
    val principalName =
      // With SASL_PLAINTEXT, clientSaslProperties must be defined and hold sasl.principal, or get
      // throws; every other protocol uses ANONYMOUS.
      if (securityProtocol == SecurityProtocol.SASL_PLAINTEXT) clientSaslProperties.get.getProperty("sasl.principal")
      else "ANONYMOUS"
    for (_ <- 0 until consumerCount)
      // servers.head requires serverCount of at least 1 whenever consumerCount is positive.
      consumers += new KafkaConsumer(servers.head, KafkaPrincipal(kafkaPrincipalType, principalName))
  }

  @After
  def tearDown(): Unit = {
    consumers.foreach(_.close())
    servers.foreach(_.shutdown())
    zkFactory.shutdown()
  }
}
