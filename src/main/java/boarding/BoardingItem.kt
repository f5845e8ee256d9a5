/*
 * Holds one onboarding page as a pair of string resource ids.
 */
package boarding

import androidx.annotation.StringRes

class BoardingItem(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int
)
