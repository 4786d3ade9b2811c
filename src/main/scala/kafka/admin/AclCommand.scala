/*
 * Command-line tool that loads an authorizer class by name and configures it from key=value pairs.
 * With --add, it grants every combination of the given allow-principals and operations on each
 * named topic, and also on the cluster resource if --cluster is present. Without --add it parses
 * and configures but writes nothing. The authorizer is closed in every case, and errors from close
 * are only printed.
 */
package kafka.admin

import joptsimple.OptionParser
import kafka.security.auth._
import kafka.utils.{CommandLineUtils, CoreUtils}

import scala.collection.JavaConverters._

object AclCommand {
  def main(args: Array[String]): Unit = {
    val opts = new AclCommandOptions(args)
    val props = CommandLineUtils.parseKeyValueArgs(opts.options.valuesOf(opts.authorizerPropertiesOpt).asScala)
    val authorizer = CoreUtils.createObject[Authorizer](opts.options.valueOf(opts.authorizerOpt))
    try {
      authorizer.configure(props.asScala.asJava)
      // Cross product: two principals and three operations give six ACLs; a principal without a
      // colon or an unknown operation throws before anything is written.
      val acls = (for (principal <- opts.options.valuesOf(opts.allowPrincipalsOpt).asScala;
                       operation <- opts.options.valuesOf(opts.operationsOpt).asScala)
        yield Acl(KafkaPrincipal.fromString(principal), Operation.fromString(operation))).toSet
      val resources = opts.options.valuesOf(opts.topicOpt).asScala.map(Resource(Topic, _)) ++
        (if (opts.options.has(opts.clusterOpt)) Some(Resource.ClusterResource) else None)
      if (opts.options.has(opts.addOpt))
        resources.foreach(authorizer.addAcls(acls, _))
    } finally CoreUtils.swallow(authorizer.close())
  }

  class AclCommandOptions(args: Array[String]) {
    val parser = new OptionParser
    /**
     * The default SimpleAclAuthorizer fails in configure unless zookeeper.connect is among the
     * --authorizer-properties.
     */
    val authorizerOpt = parser.accepts("authorizer").withRequiredArg.defaultsTo(classOf[SimpleAclAuthorizer].getName)
    val authorizerPropertiesOpt = parser.accepts("authorizer-properties").withRequiredArg
    val addOpt = parser.accepts("add")
    // Accepted so that parsing does not reject it, but main never checks it.
    parser.accepts("list")
    val topicOpt = parser.accepts("topic").withRequiredArg
    val clusterOpt = parser.accepts("cluster").withOptionalArg
    val operationsOpt = parser.accepts("operation").withRequiredArg
    val allowPrincipalsOpt = parser.accepts("allow-principal").withRequiredArg
    val options = parser.parse(args: _*)
  }
}
