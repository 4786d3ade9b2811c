/*
 * Value types for access rules: a principal written as type:name, and an Acl pairing it with one
 * operation, both compared by value in sets.
 */
package kafka.security.auth

case class KafkaPrincipal(principalType: String, name: String) {
  def getName: String = name

  override def toString: String = s"$principalType:$name"
}

object KafkaPrincipal {
  def fromString(principal: String): KafkaPrincipal = {
    // Splits at the first colon only, so "User:a:b" gives the name "a:b"; a string with no colon
    // fails this pattern with a MatchError.
    val Array(principalType, name) = principal.split(":", 2)
    KafkaPrincipal(principalType, name)
  }
}

case class Acl(principal: KafkaPrincipal, operation: Operation)
