/*
 * Empty view model subclass that the privacy policy screen obtains through Koin.
 */
package com.zenvalor.reaction.ui.privacyPolicy

import com.zenvalor.reaction.base.BaseViewModel

class PrivacyPolicyViewModel : BaseViewModel()
