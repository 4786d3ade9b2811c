// Stand-in for the Kerberos login: no KDC runs; the properties name the mechanisms and the client's principal.
package kafka.api

import java.util.Properties

import kafka.utils.JaasTestUtils

trait SaslTestHarness {
  protected val zkSaslEnabled: Boolean
  protected val kafkaClientSaslMechanism = "GSSAPI"
  protected val kafkaServerSaslMechanisms: List[String]

  def kafkaServerSaslProperties(serverMechanisms: Seq[String], interBrokerMechanism: String): Properties = {
    val props = new Properties
    props.put("sasl.enabled.mechanisms", serverMechanisms.mkString(","))
    props.put("sasl.mechanism.inter.broker.protocol", interBrokerMechanism)
    props
  }

  def kafkaClientSaslProperties(clientSaslMechanism: String): Properties = {
    val props = new Properties
    props.put("sasl.mechanism", clientSaslMechanism)
    props.put("sasl.principal", JaasTestUtils.KafkaClientPrincipalUnqualifiedName2)
    props
  }
}
