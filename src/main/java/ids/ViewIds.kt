package ids

import com.solmero.fyxl.R

/**
 * The app's view ids under the names its screens look them up by: each is the R.id of that name.
 */
object ViewIds {
    const val ballsView = R.id.ballsView
    const val boardingDescription = R.id.boardingDescription
    const val boardingTitle = R.id.boardingTitle
    const val cbComplication = R.id.cbComplication
    const val indicator = R.id.indicator
    const val itemLeftRight1 = R.id.itemLeftRight1
    const val itemLeftRight2 = R.id.itemLeftRight2
    const val itemLeftRight3 = R.id.itemLeftRight3
    const val itemLeftRight4 = R.id.itemLeftRight4
    const val itemLeftRight5 = R.id.itemLeftRight5
    const val itemTopDown1 = R.id.itemTopDown1
    const val itemTopDown2 = R.id.itemTopDown2
    const val itemTopDown3 = R.id.itemTopDown3
    const val itemTopDown4 = R.id.itemTopDown4
    const val itemTopDown5 = R.id.itemTopDown5
    const val ivBack = R.id.ivBack
    const val ivCell = R.id.ivCell
    const val ivGreen1 = R.id.ivGreen1
    const val ivGreen2 = R.id.ivGreen2
    const val ivGreen3 = R.id.ivGreen3
    const val ivGreen4 = R.id.ivGreen4
    const val ivHistory = R.id.ivHistory
    const val ivImage = R.id.ivImage
    const val ivNext = R.id.ivNext
    const val ivRed1 = R.id.ivRed1
    const val ivRed2 = R.id.ivRed2
    const val ivRed3 = R.id.ivRed3
    const val ivRed4 = R.id.ivRed4
    const val ivReload = R.id.ivReload
    const val layoutLeftRight = R.id.layoutLeftRight
    const val layoutTopDown = R.id.layoutTopDown
    const val lc_tv_progress = R.id.lc_tv_progress
    const val lineLeftRight1 = R.id.lineLeftRight1
    const val lineLeftRight2 = R.id.lineLeftRight2
    const val lineLeftRight3 = R.id.lineLeftRight3
    const val lineLeftRight4 = R.id.lineLeftRight4
    const val lineLeftRight5 = R.id.lineLeftRight5
    const val lineLeftRight6 = R.id.lineLeftRight6
    const val lineTopDown1 = R.id.lineTopDown1
    const val lineTopDown2 = R.id.lineTopDown2
    const val lineTopDown3 = R.id.lineTopDown3
    const val lineTopDown4 = R.id.lineTopDown4
    const val lineTopDown5 = R.id.lineTopDown5
    const val lineTopDown6 = R.id.lineTopDown6
    const val llComplication = R.id.llComplication
    const val llNumbers = R.id.llNumbers
    const val rvCards = R.id.rvCards
    const val rvCells = R.id.rvCells
    const val spaceLeftRight1 = R.id.spaceLeftRight1
    const val spaceLeftRight2 = R.id.spaceLeftRight2
    const val spaceLeftRight3 = R.id.spaceLeftRight3
    const val spaceLeftRight4 = R.id.spaceLeftRight4
    const val spaceLeftRight5 = R.id.spaceLeftRight5
    const val spaceLeftRight6 = R.id.spaceLeftRight6
    const val spaceTopDown1 = R.id.spaceTopDown1
    const val spaceTopDown2 = R.id.spaceTopDown2
    const val spaceTopDown3 = R.id.spaceTopDown3
    const val spaceTopDown4 = R.id.spaceTopDown4
    const val spaceTopDown5 = R.id.spaceTopDown5
    const val spaceTopDown6 = R.id.spaceTopDown6
    const val tvCounter = R.id.tvCounter
    const val tvDescription = R.id.tvDescription
    const val tvLeft = R.id.tvLeft
    const val tvMessage = R.id.tvMessage
    const val tvMoves = R.id.tvMoves
    const val tvNumber = R.id.tvNumber
    const val tvProgress = R.id.tvProgress
    const val tvRight = R.id.tvRight
    const val tvRound = R.id.tvRound
    const val tvStart = R.id.tvStart
    const val tvStatus = R.id.tvStatus
    const val tvTitle = R.id.tvTitle
    const val vColor = R.id.vColor
    const val viewCover = R.id.viewCover
    const val viewLock = R.id.viewLock
    const val viewPager = R.id.viewPager
}
