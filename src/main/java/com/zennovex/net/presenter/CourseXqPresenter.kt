/*
 * Presenter for CourseXqActivity: each method sends one request through requestData and, when the
 * response status equals Constants.SUCCESS, hands the decoded bean back to the view held in mView.
 * Several action methods reset the view's isRequest flag after any response, whatever the status.
 * The one piece of own state is startStayTime, taken when the presenter is built and read by
 * courseXqSutdy to report elapsed seconds. play and download call the same play endpoint. play
 * turns the response into a start position for the view, while download packs it into a VidAuth
 * for the shared AliyunDownloadManager.
 */
package com.zennovex.net.presenter

import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager
import com.aliyun.player.source.VidAuth
import com.aliyun.svideo.common.utils.DateTimeUtils
import com.zennovex.net.api.ApiModel
import com.zennovex.net.bean.CommentBean
import com.zennovex.net.bean.CourseBean
import com.zennovex.net.bean.PlayBean
import com.zennovex.net.bean.ReplyBean
import com.zennovex.net.ui.CourseXqActivity
import com.jallerex.yunlibrary.base.BaseApplication
import com.jallerex.yunlibrary.base.BaseBean
import com.jallerex.yunlibrary.base.BasePresenter
import com.jallerex.yunlibrary.net.Callback
import com.jallerex.yunlibrary.tools.ToastUtil
import com.jallerex.yunlibrary.utils.Constants

class CourseXqPresenter : BasePresenter<CourseXqActivity>() {

    /**
     * Set once at construction, so stay time counts from when this presenter was created, not from
     * each call.
     */
    private val startStayTime: Long = System.currentTimeMillis()

    /**
     * ispop only controls whether a loading view is shown, and needRefreshVideo is passed through
     * untouched to getXqSuccess.
     */
    fun courseXq(kecheng_id: String, ispop: Boolean, needRefreshVideo: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(ApiModel.getInstance().courseXq(kecheng_id), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                // Statuses other than success and 414 are dropped with no callback to the view.
                if (data.status == Constants.SUCCESS) {
                    mView?.getXqSuccess(data.data!!, needRefreshVideo)
                } else if (data.status == 414) {
                    mView?.getXqsoldOutVideo()
                }
            }

            override fun onError() {
                mView?.onError2()
            }

        })
    }

    fun updateCourse(kecheng_id: String) {
        // Same endpoint as courseXq, but with no loading view and the result going to
        // updateCourseSchedule instead.
        requestData(ApiModel.getInstance().courseXq(kecheng_id), object : Callback<CourseBean>() {
            override fun onSuceess(data: CourseBean) {
                if (data.status == Constants.SUCCESS) {
                    mView?.updateCourseSchedule(data.data!!)
                } else if (data.status == 414) {
                    mView?.getXqsoldOutVideo()
                }
            }

            // Background refresh: errors are ignored
            override fun onError() {}

        })
    }

    fun courseXqPj(kecheng_id: String, page: Int) {
        requestData(ApiModel.getInstance().courseXqPj(kecheng_id, page), object : Callback<CommentBean>() {
            override fun onSuceess(data: CommentBean) {
                if (data.status == Constants.SUCCESS) {
                    // The requested page goes back with the list so the view knows which page the
                    // rows belong to.
                    mView?.getPjSuccess(page, data.datas!!)
                }
            }
        })
    }

    fun courseCollect(kecheng_id: String, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(ApiModel.getInstance().courseCollect(kecheng_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.getCollectSuccess()
                }
                // Runs after every response, success or not, so isRequest is cleared even when the
                // server rejects the collect.
                mView?.isRequest = false
            }

        })
    }

    fun courseCartAdd(kecheng_id: String, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(ApiModel.getInstance().cartAdd(kecheng_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                // The toast and getCartSuccess happen only on success, but isRequest below is
                // reset in either case.
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    mView?.getCartSuccess()
                }
                mView?.isRequest = false
            }
        })
    }

    fun orderZeroSubmit(kecheng_id: String, ispop: Boolean) {
        if (ispop) {
            mView?.showLoading()
        }
        requestData(ApiModel.getInstance().orderZeroSubmit(kecheng_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // After success the view is asked to reload the course details via
                    // getCourseXq(false) rather than being patched locally.
                    mView?.getCourseXq(false)
                }
                mView?.isRequest = false
            }
        })
    }

    fun courseXqSutdy(type: Int, kecheng_id: String, zhangjie_id: String, look_time: Long, isFinish: Boolean) {
        // Whole seconds since construction; integer division truncates, e.g. 95,400 ms elapsed
        // gives 95.
        val stayTime: Long = (System.currentTimeMillis() - startStayTime) / 1000
        requestData(ApiModel.getInstance().courseXqSutdy(type, kecheng_id, zhangjie_id, look_time, stayTime),
                object : Callback<BaseBean>() {
                    // Runs on any response status: isFinish takes priority and finishes the view,
                    // otherwise type 2 clears isStart.
                    override fun onSuceess(data: BaseBean) {
                        if (isFinish) {
                            mView?.finish()
                        } else if (type == 2) {
                            mView?.isStart = false
                        }
                    }
                })
    }

    fun pjZan(pos: Int, comment_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().pjZan(comment_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    // pos is the index the view uses to mark which comment was liked.
                    mView?.pjZanSuccess(pos)
                }
                mView?.isRequest = false
            }
        })
    }

    fun pjReplyAdd(pos: Int, comment_id: String, fuser_id: String, content: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().pjReplyAdd(comment_id, fuser_id, content), object : Callback<ReplyBean>() {
            override fun onSuceess(data: ReplyBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                }
            }
        })
    }

    fun pjReplyDelete(pos: Int, replyPos: Int, reply_id: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().pjReplyDelete(reply_id), object : Callback<BaseBean>() {
            override fun onSuceess(data: BaseBean) {
                if (data.status == Constants.SUCCESS) {
                    ToastUtil.showToast(data.msg)
                    // pos and replyPos together locate the deleted reply within its comment for
                    // the view.
                    mView?.delReplySuccess(pos, replyPos)
                }
            }
        })
    }

    fun play(VideoId: String, look_time: Int, duration: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().play(VideoId), object : Callback<PlayBean>() {
            override fun onSuceess(data: PlayBean) {
                if (data.status == Constants.SUCCESS) {
                    // When the saved position has reached the parsed duration, playback restarts
                    // at 0 instead of resuming at the end.
                    if (checkIsEnd(look_time, duration)) {
                        mView?.setDataSource(data.data!!, 0)
                    } else {
                        mView?.setDataSource(data.data!!, look_time)
                    }
                }
            }
        })
    }

    /**
     * Compares look_time directly with the parsed duration, so both must be in the same unit. For
     * example, a parsed 300 with look_time 300 returns true, while look_time 120 returns false,
     * and play then resumes at 120.
     */
    fun checkIsEnd(look_time: Int, duration: String = ""): Boolean {
        return look_time >= DateTimeUtils.parseDuration(duration)
    }

    fun download(VideoId: String, zhangjieId: String) {
        mView?.showLoading()
        requestData(ApiModel.getInstance().play(VideoId), object : Callback<PlayBean>() {
            override fun onSuceess(data: PlayBean) {
                if (data.status == Constants.SUCCESS) {
                    // Safe calls on data.data mean a missing payload leaves these fields null
                    // rather than throwing.
                    var vidAuth: VidAuth = VidAuth()
                    vidAuth.setVid(data.data?.videoId)
                    vidAuth.setPlayAuth(data.data?.playAuth)
                    vidAuth.setRegion(data.data?.region)
                    vidAuth.coverPath = data.data?.coverURL
                    val vidPlayerConfigGen = VidPlayerConfigGen()
                    // The HLS token travels inside the play config attached to the VidAuth, not on
                    // the VidAuth itself.
                    vidPlayerConfigGen.mtsHlsUriToken = data.data?.mtsHlsUriToken
                    vidAuth.playConfig = vidPlayerConfigGen
                    // The manager is a singleton fetched with the application context, so the
                    // VidAuth set here replaces any earlier one.
                    val downloadManager = AliyunDownloadManager.getInstance(BaseApplication.context)
                    downloadManager.setmVidAuth(vidAuth)
                }
            }
        })
    }

    /**
     * Unlike courseXqSutdy, stay_time here comes from the caller rather than from startStayTime.
     */
    fun courseDownloadWatch(kecheng_id: String, videoId: String, look_time: String, type: Int, stay_time: Long, zhangjie_id: String) {
        requestData(ApiModel.getInstance().courseDownloadWatch(kecheng_id,videoId, look_time, type, stay_time, zhangjie_id),
                object : Callback<BaseBean>() {
                    override fun onSuceess(data: BaseBean) {
                        if (data.status == Constants.SUCCESS) {

                        }
                    }
                })
    }

}
