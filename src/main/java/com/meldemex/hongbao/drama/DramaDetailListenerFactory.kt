/*
 * Each call builds a new DramaDetailListener that reaches the activity through this factory.
 */
package com.meldemex.hongbao.drama

internal class DramaDetailListenerFactory(
    val activity: DramaDetailActivity,
) : () -> DramaDetailListener {
    override fun invoke(): DramaDetailListener = DramaDetailListener(this)
}
