/*
 * Common base type for everything passed to Bus.sendEvent.
 */
package com.meldemex.hongbao.bus

open class BusEvent
