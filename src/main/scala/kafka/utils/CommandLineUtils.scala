/*
 * Turns key=value strings into Properties, splitting at the first '=' so "a=b=c" gives key a and
 * value "b=c". A bare key maps to an empty string unless acceptMissingValue is false, in which
 * case it throws.
 */
package kafka.utils

import java.util.Properties

object CommandLineUtils {
  def parseKeyValueArgs(args: Iterable[String], acceptMissingValue: Boolean = true): Properties = {
    val props = new Properties
    args.map(_.split("=", 2)).foreach {
      case Array(key, value) => props.put(key, value)
      case Array(key) if acceptMissingValue => props.put(key, "")
      case Array(key) => throw new IllegalArgumentException(s"Missing value for key $key")
    }
    props
  }
}
