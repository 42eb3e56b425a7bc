/*
 * Compares two ordered lists of DiffItem trees and returns a Triple of added items, removed items,
 * and pairs whose ids match but whose content differs. Sibling lists are aligned by a longest
 * common subsequence over ids. Matched pairs recurse into their children, while each unmatched
 * item contributes its whole subtree, breadth first, to added or removed. Siblings are visited
 * from last to first, so results list later siblings before earlier ones.
 */
package norlavo

import kotlin.math.max

internal abstract class TreeDiff {
    companion object {
        fun diff(oldItems: List<DiffItem>, newItems: List<DiffItem>): Triple<List<DiffItem>, List<DiffItem>, List<Pair<DiffItem, DiffItem>>> {
            val added = mutableListOf<DiffItem>()
            val removed = mutableListOf<DiffItem>()
            val moved = mutableListOf<Pair<DiffItem, DiffItem>>()

            val oldIds = oldItems.map { it.id() }
            val newIds = newItems.map { it.id() }

            // Longest common subsequence table over the item ids
            val m = oldIds.size
            val n = newIds.size
            // dp[i][j] is the common-subsequence length of the first i old ids and the first j new
            // ids, and row and column 0 stay 0 for empty prefixes.
            val dp = Array(m + 1) { IntArray(n + 1) }

            for (i in 0 until m) {
                for (j in 0 until n) {
                    if (oldIds[i] == newIds[j]) {
                        dp[i + 1][j + 1] = dp[i][j] + 1
                    } else {
                        dp[i + 1][j + 1] = max(dp[i][j + 1], dp[i + 1][j])
                    }
                }
            }

            var i = m - 1
            var j = n - 1

            // Walk back through the table; matched items are compared and their children diffed
            while (i >= 0 || j >= 0) {
                // An equal id is always taken as aligned; the "moved" list receives the pair only
                // when content differs, whatever the positions.
                if (i >= 0 && j >= 0 && oldIds[i] == newIds[j]) {
                    if (oldItems[i].content() != newItems[j].content()) {
                        moved.add(oldItems[i] to newItems[j])
                    }

                    val childDiff = diff(oldItems[i].children(), newItems[j].children())
                    added.addAll(childDiff.first)
                    removed.addAll(childDiff.second)
                    moved.addAll(childDiff.third)

                    i--
                    j--
                } else if (j >= 0 && (i < 0 || dp[i + 1][j] >= dp[i][j + 1])) {
                    val subtree = mutableListOf<DiffItem>()
                    val queue = ArrayDeque<DiffItem>()
                    queue.addLast(newItems[j])
                    while (queue.isNotEmpty()) {
                        val item = queue.removeFirst()
                        subtree.add(item)
                        queue.addAll(item.children())
                    }
                    added.addAll(subtree)
                    j--
                } else if (i >= 0) {
                    val subtree = mutableListOf<DiffItem>()
                    val queue = ArrayDeque<DiffItem>()
                    queue.addLast(oldItems[i])
                    while (queue.isNotEmpty()) {
                        val item = queue.removeFirst()
                        subtree.add(item)
                        queue.addAll(item.children())
                    }
                    removed.addAll(subtree)
                    i--
                }
            }
            return Triple(added, removed, moved)
        }
    }
}
