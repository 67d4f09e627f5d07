/*
 * A placeholder Node: every instance has the fixed id "empty" and no name or metadata, and it
 * passes itself to the visitor's visit overload.
 */
package app.judo.sdk.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class EmptyNode : Node {

    override val id: String = "empty"

    override val typeName: String = EmptyNode::class.simpleName!!
    override fun <R> accept(visitor: Node.Visitor<R>): R {
        return visitor.visit(this)
    }

    override val metadata: Metadata? = null
    override val name: String? = null
}
