/*
 * Holds the integer value that one grid cell displays.
 */
package com.zenvalor.reaction.ui.schulte.adapter

class SchulteCell(
    val value: Int
)
