package ids

import com.solmero.fyxl.R

/**
 * The app's view ids under the names its screens look them up by: each is the R.id of that name.
 */
object ViewIds {
    const val boardingDescription = R.id.boardingDescription
    const val boardingTitle = R.id.boardingTitle
    const val cbOption = R.id.cbOption
    const val dot1 = R.id.dot1
    const val dot2 = R.id.dot2
    const val dot3 = R.id.dot3
    const val dot4 = R.id.dot4
    const val dot5 = R.id.dot5
    const val dot6 = R.id.dot6
    const val flTapArea = R.id.flTapArea
    const val frame = R.id.frame
    const val fromLayout = R.id.fromLayout
    const val indicator = R.id.indicator
    const val ivBack = R.id.ivBack
    const val ivFigure = R.id.ivFigure
    const val ivHistory = R.id.ivHistory
    const val ivImage = R.id.ivImage
    const val ivNext = R.id.ivNext
    const val ivReload = R.id.ivReload
    const val less100 = R.id.less100
    const val llContainer = R.id.llContainer
    const val llGame = R.id.llGame
    const val llIntro = R.id.llIntro
    const val llOption = R.id.llOption
    const val llStats = R.id.llStats
    const val more100 = R.id.more100
    const val rvItems = R.id.rvItems
    const val rvNumbers = R.id.rvNumbers
    const val tv1 = R.id.tv1
    const val tv2 = R.id.tv2
    const val tv3 = R.id.tv3
    const val tv4 = R.id.tv4
    const val tv5 = R.id.tv5
    const val tv6 = R.id.tv6
    const val tvCounter = R.id.tvCounter
    const val tvDescription = R.id.tvDescription
    const val tvMessage = R.id.tvMessage
    const val tvNumber = R.id.tvNumber
    const val tvQuestion = R.id.tvQuestion
    const val tvRound = R.id.tvRound
    const val tvRoundDifficulty = R.id.tvRoundDifficulty
    const val tvStart = R.id.tvStart
    const val tvTapCount = R.id.tvTapCount
    const val tvTapHint = R.id.tvTapHint
    const val tvTapToStart = R.id.tvTapToStart
    const val tvTimer = R.id.tvTimer
    const val tvTitle = R.id.tvTitle
    const val viewLock = R.id.viewLock
    const val viewPager = R.id.viewPager
}
