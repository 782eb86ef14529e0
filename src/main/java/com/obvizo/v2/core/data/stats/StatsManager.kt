/*
 * StatsManager holds only an empty nested class, SharedStatsItem, with no members.
 */
package com.obvizo.v2.core.data.stats

class StatsManager {
    class SharedStatsItem
}
