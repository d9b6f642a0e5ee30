/*
 * Bus event carrying one flag: whether the DP start succeeded.
 */
package com.meldemex.hongbao.bus.event

import com.meldemex.hongbao.bus.BusEvent

class DPStartEvent(val isSuccess: Boolean) : BusEvent()
