package com.zennovex.net.ui

import com.zennovex.net.presenter.CourseXqPresenter

class CourseXqPjReplyDeleteAction(
    private val activity: CourseXqActivity,
    private val pos: Int,
    private val position: Int
): (Any) -> Unit {
    override fun invoke(it: Any) {
        // Only a "sure" confirmation deletes; anything else leaves the reply in place.
        if (it == "sure") {
            // The reply is skipped quietly when reply_id is null, but a null replylist throws.
            activity.listPj[pos].replylist!![position].reply_id?.let {
                (activity.mPresenter as CourseXqPresenter?)?.pjReplyDelete(pos, position, it)
            }
        }
    }
}
