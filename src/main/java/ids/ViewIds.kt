package ids

import com.solmero.fyxl.R

/**
 * The app's view ids under the names its screens look them up by: each is the R.id of that name.
 */
object ViewIds {
    const val boardingDescription = R.id.boardingDescription
    const val boardingTitle = R.id.boardingTitle
    const val indicator = R.id.indicator
    const val itemContainer = R.id.itemContainer
    const val ivBack = R.id.ivBack
    const val ivClose = R.id.ivClose
    const val ivDelete = R.id.ivDelete
    const val ivHistory = R.id.ivHistory
    const val ivImage = R.id.ivImage
    const val ivNext = R.id.ivNext
    const val positionText = R.id.positionText
    const val rankIcon = R.id.rankIcon
    const val rvHistory = R.id.rvHistory
    const val timestampText = R.id.timestampText
    const val tvEmpty = R.id.tvEmpty
    const val tvMessage = R.id.tvMessage
    const val tvNumber = R.id.tvNumber
    const val tvStart = R.id.tvStart
    const val tvTitle = R.id.tvTitle
    const val valueText = R.id.valueText
    const val viewLock = R.id.viewLock
    const val viewPager = R.id.viewPager
    const val webView = R.id.webView
}
