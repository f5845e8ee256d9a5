/*
 * Pairs a figure id, used for matching, with its drawable resource.
 */
package com.zenvalor.reaction.ui.sameFigure.adapter

import androidx.annotation.DrawableRes

data class FigureModel(
    val id: Int,
    @DrawableRes val figure: Int
)
