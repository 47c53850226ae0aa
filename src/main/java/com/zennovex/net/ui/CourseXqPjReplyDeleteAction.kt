/*
 * Deletes one reply under one course comment once the user confirms. The answer must equal "sure",
 * and any other answer does nothing.
 */
package com.zennovex.net.ui

class CourseXqPjReplyDeleteAction(
    private val activity: CourseXqActivity,
    private val pjPos: Int,
    private val replyPos: Int
): (Any) -> Unit {
    override fun invoke(answer: Any) {
        if (answer == "sure") {
            // replylist is asserted non-null, and both indices must still be valid. A reply whose
            // reply_id is null is skipped without a request.
            activity.listPj[pjPos].replylist!![replyPos].reply_id?.let {
                activity.mPresenter?.pjReplyDelete(pjPos, replyPos, it)
            }
        }
    }
}
