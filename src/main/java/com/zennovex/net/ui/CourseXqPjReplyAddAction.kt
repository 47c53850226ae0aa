/*
 * Sends the user's reply text for one course comment to the presenter, using that comment's
 * comment_id and user_id.
 */
package com.zennovex.net.ui


class CourseXqPjReplyAddAction(
    private val activity: CourseXqActivity,
    private val position: Int
): (String) -> Unit {
    /**
     * Nothing is sent when mPresenter is null. position must still be a valid index into listPj
     * when the reply is submitted.
     */
    override fun invoke(message: String) {
        activity.mPresenter?.pjReplyAdd(
            position,
            activity.listPj[position].comment_id.toString(),
            activity.listPj[position].user_id.toString(),
            message
        )
    }
}
