/*
 * Holds one grid cell's value, which SpatialActivity draws at random.
 */
package com.zenvalor.reaction.ui.spatialImagination

class Tile {
    var value = 0
}
