// Stand-in for the recycler/indicator library (com.obvizo.recyclerindicator), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.obvizo.recyclerindicator;

/** Base of the per-cell UI parameters an indicator hands to its cell. */
public class BaseUIParameters {
}
