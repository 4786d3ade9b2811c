/*
 * Stores ACLs in ZooKeeper, one persistent znode per resource. A request is granted if the
 * principal is a configured super user, or if that exact principal and operation pair is stored
 * for the resource. Adding reads the current set, merges in the new ACLs and rewrites the whole
 * node, so it only ever grows the set.
 */
package kafka.security.auth

import java.nio.charset.StandardCharsets.UTF_8

import kafka.server.KafkaConfig
import org.apache.zookeeper.KeeperException.NoNodeException
import org.apache.zookeeper.ZooDefs.Ids
import org.apache.zookeeper.{CreateMode, ZooKeeper}

object SimpleAclAuthorizer {
  val SuperUsersProp = "super.users"
}

/**
 * Keeps each resource's ACLs in a znode, one "principal operation" line each.
 */
class SimpleAclAuthorizer extends Authorizer {
  private var zk: ZooKeeper = _
  private var superUsers = Set.empty[KafkaPrincipal]

  override def configure(configs: java.util.Map[String, _]): Unit = {
    // The map must hold zookeeper.connect; 30000 is the session timeout in ms, and the watcher
    // ignores every event.
    zk = new ZooKeeper(configs.get(KafkaConfig.ZkConnectProp).toString, 30000, _ => ())
    Option(configs.get(SimpleAclAuthorizer.SuperUsersProp)).foreach { users =>
      // Semicolon-separated and trimmed, so "User:alice; User:bob" gives two principals.
      superUsers = users.toString.split(";").map(user => KafkaPrincipal.fromString(user.trim)).toSet
    }
  }

  override def authorize(principal: KafkaPrincipal, operation: Operation, resource: Resource): Boolean =
    // No wildcards and no deny rules: only an exact match on both principal and operation grants
    // access.
    superUsers.contains(principal) || getAcls(resource).contains(Acl(principal, operation))

  override def addAcls(acls: Set[Acl], resource: Resource): Unit = {
    // The union drops duplicates; version -1 makes setData overwrite whatever is stored.
    val data = (getAcls(resource) ++ acls).map(acl => s"${acl.principal} ${acl.operation.name}").mkString("\n").getBytes(UTF_8)
    try zk.setData(path(resource), data, -1)
    catch {
      // The first add for a resource creates its node with open ZooKeeper permissions.
      case _: NoNodeException => zk.create(path(resource), data, Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT)
    }
  }

  override def getAcls(resource: Resource): Set[Acl] =
    // A missing node means no ACLs; empty lines, such as those from an empty node, are skipped.
    try new String(zk.getData(path(resource), false, null), UTF_8).split("\n").filter(_.nonEmpty).map { line =>
      val Array(principal, operation) = line.split(" ")
      Acl(KafkaPrincipal.fromString(principal), Operation.fromString(operation))
    }.toSet
    catch {
      case _: NoNodeException => Set.empty
    }

  override def close(): Unit = zk.close()

  /**
   * Built from the case object's toString, so topic "t1" maps to /kafka-acl:Topic:t1 directly
   * under the root.
   */
  private def path(resource: Resource): String = s"/kafka-acl:${resource.resourceType}:${resource.name}"
}
