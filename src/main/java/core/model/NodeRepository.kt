/*
 * Declares, with no default bodies, the queries and conversions an implementation must supply over
 * Node, NodeRef, Path, Entry, Target, Descriptor and related values. Many members are Boolean
 * checks, and isRelated and isAttached take two arguments. Others convert between these types:
 * resolveFromDescriptor turns a Descriptor into a NodeRef, and describe turns a Node into a
 * Descriptor. The remaining members return collections, counts or configuration. getSlot,
 * getNodeAt, getEntryAt and getChildAt take an Int index alongside a Layout, Path, Node or
 * NodeRef. The interface holds no state and sets no order of calls.
 */
package core.model

import types.Options

/**
 * Extending PairMatcher means every implementation must also supply areEquivalent for two Node
 * values.
 */
interface NodeRepository : PairMatcher {
    fun resolveFromDescriptor(descriptor: Descriptor): NodeRef

    fun isRemovable(ref: NodeRef): Boolean

    fun isEnabled(ref: NodeRef): Boolean

    fun findTarget(target: Target): Source

    fun isVisible(node: Node): Boolean

    fun isLocked(path: Path): Boolean

    fun listPaths(node: Node, path: Path): List<Node>

    fun isHidden(path: Path): Boolean

    fun isActive(ref: NodeRef): Boolean

    fun collectChildren(node: Node): Collection<NodeRef>

    fun buildSegment(status: Status): Target

    fun getParentOf(ref: NodeRef): Node

    fun joinItems(items: List<NodeRef>): NodeRef

    fun createFromSpec(spec: Meta): Node

    fun isPinned(node: Node): Boolean

    fun getSlot(layout: Layout, index: Int): Target

    fun isSelectable(path: Path): Boolean

    fun isRelated(first: Path, second: Path): Boolean

    fun listEntries(path: Path): List<Entry>

    fun findSource(entry: Entry): Source

    fun isEmptyDescriptor(descriptor: Descriptor): Boolean

    fun wrapRoot(root: Root): Entry

    fun isDirty(ref: NodeRef): Boolean

    fun isFrozen(node: Node): Boolean

    fun describe(node: Node): Descriptor

    fun getOptions(node: Node): Options

    fun createRef(handle: Handle): Node

    fun countChildren(ref: NodeRef): Int

    fun openRef(handle: Handle): Node

    fun getNodeAt(path: Path, index: Int): Entry

    fun getOwner(node: Node): Path

    fun isReadOnly(ref: NodeRef): Boolean

    fun withState(node: Node, flag: Boolean): Node

    fun getEntryAt(node: Node, index: Int): Target

    fun getRootOf(ref: NodeRef): Node

    fun getMeta(node: Node): Meta

    fun indexOf(layout: Layout): Int

    fun getOwnerOf(target: Target): NodeRef

    fun isExpanded(node: Node): Boolean

    fun isSealed(ref: NodeRef): Boolean

    fun lookupTarget(ref: NodeRef): Target

    fun isSynced(path: Path): Boolean

    fun getPrimary(path: Path): Entry

    fun getLinked(ref: NodeRef): Node

    fun getConfig(handle: Handle): Config

    /**
     * setFlag and withState hand back a NodeRef or Node instead of returning nothing, so callers
     * receive the result as a value.
     */
    fun setFlag(ref: NodeRef, value: Boolean): NodeRef

    fun isOpen(ref: NodeRef): Boolean

    fun loadInfo(descriptor: Descriptor): Info

    fun isAttached(entry: Entry, path: Path): Boolean

    fun countItems(path: Path): Int

    fun getLayout(node: Node): Layout

    fun isConnected(target: Target): Boolean

    fun isPending(node: Node): Boolean

    fun isSubtree(path: Path): Boolean

    fun normalizeRef(ref: NodeRef): NodeRef

    fun isValidDescriptor(descriptor: Descriptor): Boolean

    fun resolveHandle(handle: Handle): Resource

    fun getChildren(path: Path): Collection<NodeRef>

    fun isRoot(path: Path): Boolean

    fun getParentNode(ref: NodeRef): Path

    fun getScope(ref: NodeRef): Handle

    fun replaceItem(node: Node, info: Info): Node

    fun readStatus(descriptor: Descriptor): Status

    fun isAvailable(ref: NodeRef): Boolean

    fun isDeleted(ref: NodeRef): Boolean

    fun listPathsOf(ref: NodeRef): List<Target>

    fun getChildAt(ref: NodeRef, index: Int): Target

    fun isMarked(node: Node): Boolean

    fun isGroup(path: Path): Boolean
}
