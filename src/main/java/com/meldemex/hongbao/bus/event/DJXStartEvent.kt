/*
 * Bus event carrying one flag: whether the DJX start succeeded.
 */
package com.meldemex.hongbao.bus.event

import com.meldemex.hongbao.bus.BusEvent

class DJXStartEvent(val isSuccess: Boolean) : BusEvent()
