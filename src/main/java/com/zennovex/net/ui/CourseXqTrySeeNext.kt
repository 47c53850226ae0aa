/*
 * Callback that ignores the answer it receives. Invoking it has no effect.
 */
package com.zennovex.net.ui

object CourseXqTrySeeNext:(Any) -> Unit {
    override fun invoke(answer: Any) {}
}
