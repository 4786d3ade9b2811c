/*
 * A resource is a type plus a name; the whole cluster is the single resource of type Cluster named
 * kafka-cluster.
 */
package kafka.security.auth

sealed trait ResourceType

case object Topic extends ResourceType
case object Cluster extends ResourceType

case class Resource(resourceType: ResourceType, name: String)

object Resource {
  val ClusterResource = Resource(Cluster, "kafka-cluster")
}
