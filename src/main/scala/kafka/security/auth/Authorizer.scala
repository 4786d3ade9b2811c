/*
 * Contract used by AclCommand and the broker: configure once from a string-keyed map, then check,
 * add and read ACL sets per resource, and close when done.
 */
package kafka.security.auth

trait Authorizer {
  def configure(configs: java.util.Map[String, _]): Unit

  def authorize(principal: KafkaPrincipal, operation: Operation, resource: Resource): Boolean

  def addAcls(acls: Set[Acl], resource: Resource): Unit

  def getAcls(resource: Resource): Set[Acl]

  def close(): Unit
}
