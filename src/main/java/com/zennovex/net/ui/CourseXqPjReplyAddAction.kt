package com.zennovex.net.ui

import com.zennovex.net.bean.CommentBean
import com.zennovex.net.presenter.CourseXqPresenter

class CourseXqPjReplyAddAction(
    private val activity: CourseXqActivity,
    private val position: Int
): (String) -> Unit {
    /**
     * The position must be a valid index into listPj; the reply targets that comment's id and
     * author.
     */
    override fun invoke(message: String) {
        (activity.mPresenter as CourseXqPresenter?)?.pjReplyAdd(
            position,
            (activity.listPj[position] as CommentBean.DataBean).comment_id.toString(),
            (activity.listPj[position] as CommentBean.DataBean).user_id.toString(),
            message
        )
    }
}
