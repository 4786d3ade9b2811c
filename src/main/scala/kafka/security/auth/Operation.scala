/*
 * Closed set of six operations, each named after its case object; fromString matches names
 * ignoring case, so "read" and "READ" both give Read, and anything else throws
 * IllegalArgumentException.
 */
package kafka.security.auth

sealed trait Operation {
  def name: String = toString
}

case object Read extends Operation
case object Write extends Operation
case object Create extends Operation
case object Delete extends Operation
case object Alter extends Operation
case object Describe extends Operation

object Operation {
  def fromString(operation: String): Operation =
    Seq(Read, Write, Create, Delete, Alter, Describe).find(_.name.equalsIgnoreCase(operation))
      .getOrElse(throw new IllegalArgumentException(s"Unknown operation: $operation"))
}
