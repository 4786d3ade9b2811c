// Stand-in for the JAAS login set-up: no KDC runs, so only the principals' names are kept.
package kafka.utils

object JaasTestUtils {
  val KafkaServerPrincipalUnqualifiedName = "kafka"
  val KafkaClientPrincipalUnqualifiedName2 = "client2"
}
