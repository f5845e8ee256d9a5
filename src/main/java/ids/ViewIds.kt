package ids

import com.solmero.fyxl.R

/**
 * The app's view ids under the names its screens look them up by: each is the R.id of that name.
 */
object ViewIds {
    const val boardingDescription = R.id.boardingDescription
    const val boardingTitle = R.id.boardingTitle
    const val indicator = R.id.indicator
    const val ivHistory = R.id.ivHistory
    const val ivImage = R.id.ivImage
    const val ivNext = R.id.ivNext
    const val tvMessage = R.id.tvMessage
    const val tvNumber = R.id.tvNumber
    const val tvTitle = R.id.tvTitle
    const val viewLock = R.id.viewLock
    const val viewPager = R.id.viewPager
}
