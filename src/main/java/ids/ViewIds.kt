package ids

import com.solmero.fyxl.R

/**
 * The app's view ids under the names its screens look them up by: each is the R.id of that name.
 */
object ViewIds {
    const val ballView = R.id.ballView
    const val boardingDescription = R.id.boardingDescription
    const val boardingTitle = R.id.boardingTitle
    const val checkBox = R.id.checkBox
    const val flFrame = R.id.flFrame
    const val flItem = R.id.flItem
    const val indicator = R.id.indicator
    const val ivBack = R.id.ivBack
    const val ivColor = R.id.ivColor
    const val ivHistory = R.id.ivHistory
    const val ivImage = R.id.ivImage
    const val ivNext = R.id.ivNext
    const val ivReload = R.id.ivReload
    const val layout_hint = R.id.layout_hint
    const val llCheckBox = R.id.llCheckBox
    const val rvItems = R.id.rvItems
    const val tvColorName = R.id.tvColorName
    const val tvCounter = R.id.tvCounter
    const val tvDescription = R.id.tvDescription
    const val tvLargeGrid = R.id.tvLargeGrid
    const val tvMath = R.id.tvMath
    const val tvMessage = R.id.tvMessage
    const val tvNumber = R.id.tvNumber
    const val tvQuestion = R.id.tvQuestion
    const val tvRoundDifficulty = R.id.tvRoundDifficulty
    const val tvSmallGrid = R.id.tvSmallGrid
    const val tvStart = R.id.tvStart
    const val tvTitle = R.id.tvTitle
    const val viewLock = R.id.viewLock
    const val viewPager = R.id.viewPager
}
