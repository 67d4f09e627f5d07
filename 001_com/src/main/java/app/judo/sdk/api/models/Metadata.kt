package app.judo.sdk.api.models

/**
 * A node's metadata. Its only user, EmptyNode, holds none, so it has no members.
 */
class Metadata
