package app.judo.sdk.api.models

/**
 * A node of a judo layout, with only the members that EmptyNode overrides.
 */
interface Node {
    val id: String
    val typeName: String
    val metadata: Metadata?
    val name: String?

    fun <R> accept(visitor: Visitor<R>): R

    /**
     * Handles each kind of node in the tree.
     */
    interface Visitor<R> {
        fun visit(node: EmptyNode): R
    }
}
