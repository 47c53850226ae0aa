/*
 * Binds a presenter with no methods of its own to HomeFragment.
 */
package com.zennovex.net.presenter

import com.zennovex.net.ui.HomeFragment
import com.jallerex.yunlibrary.base.BasePresenter

class HomePresenter : BasePresenter<HomeFragment>()
