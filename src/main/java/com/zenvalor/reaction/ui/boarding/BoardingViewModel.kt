/*
 * View model with no members of its own beyond BaseViewModel's.
 */
package com.zenvalor.reaction.ui.boarding

import com.zenvalor.reaction.base.BaseViewModel

class BoardingViewModel : BaseViewModel()
