/*
 * Reflective creation through a public no-argument constructor, plus swallow, which runs an action
 * and only prints any Throwable it raises.
 */
package kafka.utils

object CoreUtils {
  def createObject[T](className: String): T =
    Class.forName(className).getConstructor().newInstance().asInstanceOf[T]

  def swallow(action: => Unit): Unit =
    try action
    catch {
      case e: Throwable => e.printStackTrace()
    }
}
