/*
 * Shows one of two paged notice lists, system notices or course notices, picked by the "source"
 * argument, and keeps their read state in step with the server. initView must run first: it reads
 * source and type, builds the matching adapter, and registers both the broadcast receiver and the
 * EventBus subscriber, which onDestroyView and onDestroy undo. Pages are fetched through Retrofit
 * with a cursor made of the last row's push time and message id; a refresh clears the cursor and a
 * load-more appends. After each change the unread rows are counted to show or hide the
 * mark-all-read control through a callback set by the host. The isLoading flag is shared by both
 * fetch paths and cleared only in refreshAndLoadMoreFinish, so a second list request cannot start
 * while one is pending.
 */
package com.braviro.BraviRoApp.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.bean.CourseMessageBean
import com.braviro.BraviRoApp.bean.MessageNumberBean
import com.braviro.BraviRoApp.bean.Mobile
import com.braviro.BraviRoApp.bean.RespMessage
import com.braviro.BraviRoApp.core.event.LoginEvent
import com.braviro.BraviRoApp.core.route.SchemeNavigator
import com.braviro.BraviRoApp.interfaces.MessageInterface
import com.braviro.BraviRoApp.ui.activity.MessageDetailsActivity
import com.braviro.BraviRoApp.ui.activity.message.MessageActivity
import com.braviro.BraviRoApp.ui.adapter.BaseRecyclerAdapter
import com.braviro.BraviRoApp.utils.ConstantUtils
import com.braviro.BraviRoApp.utils.MessageEvent
import com.braviro.BraviRoApp.utils.ToastUtils
import com.braviro.BraviRoApp.utils.UserUtils
import com.braviro.BraviRoApp.utils.httpUtils.HttpUtils
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.api.RefreshLayout
import com.braviro.BraviRoApp.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import com.bellevex.JswApp.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_system_notification_message.*
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable

/**
 * The listener interfaces from both MessageFragment and MessageActivity let either host forward
 * mark-all-read and data-changed calls here. MessageInterface is what MessageReceiver calls back
 * into.
 */
class SystemNotificationMessageFragment : BaseFragment(), AdapterView.OnItemClickListener, MessageInterface, MessageFragment.OnSystemNotificationMarkAllReadClickListener, MessageFragment.OnCourseNotificationMarkAllReadClickListener, MessageFragment.OnSystemDataChangedListener, MessageFragment.OnCourseDataChangedListener,
        MessageActivity.OnSystemNotificationMarkAllReadClickListener, MessageActivity.OnSystemDataChangedListener, MessageActivity.OnCourseNotificationMarkAllReadClickListener, MessageActivity.OnCourseDataChangedListener {
    /**
     * Total number of messages reported by the last successful list response, lowered by one on
     * each delete. deleteMessage compares it with the list size to decide whether to fetch another
     * page.
     */
    private var totalCount: Int = 0
    private var messageAdapter: BaseRecyclerAdapter<RespMessage>? = null
    /**
     * Set in onCreate so that setUserVisibleHint, which can be called before the fragment is
     * created, does nothing until then.
     */
    private var isCreated = false
    /**
     * True from the moment a list request is sent until refreshAndLoadMoreFinish runs in its
     * callback. getSystemData and getCourseData return at once while it is set.
     */
    private var isLoading = false
    /**
     * Told true when at least one loaded row is unread and false otherwise. It is called after
     * loads, deletes, mark-all-read and failures.
     */
    private var mMarkAllReadVisibilityCallBack: ((visible: Boolean) -> Unit)? = null
    fun setMarkAllReadVisibilityCallBack(callBack: (visible: Boolean) -> Unit) {
        mMarkAllReadVisibilityCallBack = callBack
    }

    /**
     * Only markAllRead invokes this, with false, after the server accepts marking system notices
     * read.
     */
    private var mSystemUnreadMessageNumberVisibilityCallBack: ((visible: Boolean) -> Unit)? = null
    fun setSystemUnreadMessageNumberVisibilityCallBack(callBack: (visible: Boolean) -> Unit) {
        mSystemUnreadMessageNumberVisibilityCallBack = callBack
    }

    /**
     * Only markAllRead invokes this, with false, after the server accepts marking course notices
     * read.
     */
    private var mCourseUnreadMessageNumberVisibilityCallBack: ((visible: Boolean) -> Unit)? = null
    fun setCourseUnreadMessageNumberVisibilityCallBack(callBack: (visible: Boolean) -> Unit) {
        mCourseUnreadMessageNumberVisibilityCallBack = callBack
    }

    /**
     * Row index of the last item opened through onItemClick or setSchemeNavigatorActivity.
     * messageEventBus uses it to mark that row read when the details screen reports it.
     */
    private var position: Int? = null
    private var messageCourseAdapter: BaseRecyclerAdapter<CourseMessageBean>? = null
    /**
     * Either "systemFragment" or "courseMessage" in the branches below. It selects the adapter,
     * the list, the endpoint and the details extras.
     */
    private var source: String? = null
    private var myReceiver: MessageReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    override fun systemDataNotify() {
        // Re-pushes the current list to the adapter when a host reports that the data changed.
        messageAdapter?.notifyChange(list)
    }

    override fun courseDataNotify() {
        messageCourseAdapter?.notifyChange(listCourse)
    }

    override fun markSysNotificationAllRead() {
        // "1" selects system notices on the server; markCourseNotificationAllRead passes "2" for
        // course notices.
        markAllRead("1")
    }

    override fun markCourseNotificationAllRead() {
        markAllRead("2")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skipped before onCreate so the adapters and lists are touched only after the fragment
        // exists.
        if (!isCreated) return
        if (isVisibleToUser) {
            // type 1 recounts and redraws the system list and type 2 the course list; any other
            // value does nothing.
            when (type) {
                1 -> {
                    getUnReadMessage(list)
                    messageAdapter?.notifyChange(list)
                }
                2 -> {
                    getUnMessageReadMessage(listCourse)
                    messageCourseAdapter?.notifyChange(listCourse)
                }
            }
        }
    }


    /**
     * Called from MessageReceiver with the broadcast's message type. "1" reloads system notices
     * in a system-notice instance; any other value reloads course notices in a course instance.
     * The cursor is cleared first so the first page is
     * fetched.
     */
    override fun getUnReadMessage(app_stu_msg_type: String) {
        // Both conditions pair the message type with the instance kind. A broadcast with "2" is
        // ignored by the system instance, and one with "1" is ignored by the course instance.
        if (app_stu_msg_type == "1" && source == "systemFragment") {
            appStuMsgPushTime = ""
            appStuMsgId = ""
            getDataPush()
        } else if (app_stu_msg_type != "1" && source != "systemFragment") {
            //清空用于发送的参数
            appStuMsgPushTime = ""
            appStuMsgId = ""
            getDataCourse()
        }
    }

    /**
     * Runs on the main thread because it changes list rows and calls the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        if (event.twoMesaage == ConstantUtils.SYSTEM_NOTICE_ISREAD) {
            // The bound check keeps a stale position from indexing past the end of a list that has
            // since shrunk, for example after a delete or a clear. The unread count is refreshed
            // either way.
            if (position != null && list.lastIndex >= position!!) {
                list[position!!].app_stu_msg_read = "1"
                if (messageAdapter != null) {
                    messageAdapter!!.notifyDataSetChanged()
                }
            }
            getUnReadMessage(list)

        } else if (event.twoMesaage == ConstantUtils.COURSE_NOTICE_ISREAD) {
            if (position != null && listCourse.lastIndex >= position!!) {
                listCourse[position!!].app_stu_msg_read = "1"
                if (messageCourseAdapter != null) {
                    messageCourseAdapter!!.notifyDataSetChanged()
                }
            }
            getUnMessageReadMessage(listCourse)
        } else if (event.twoMesaage == ConstantUtils.MESSAGE_CLEAR) {
            // Clears both lists; only the one whose adapter exists in this instance is redrawn.
            list.clear()
            if (messageAdapter != null) {
                messageAdapter!!.notifyDataSetChanged()
            }
            listCourse.clear()
            if (messageCourseAdapter != null) {
                messageCourseAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * markType "1" covers system notices and "2" course notices. The request sends the student id
     * and that type.
     */
    private fun markAllRead(markType: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_id"] = UserUtils.getStuId(activity!!)
        map["app_stu_msg_type"] = markType
        val body: RequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().markAllRead(body).enqueue(object : Callback<Mobile<Any>>{
            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {
                ToastUtils.toastShowLong(activity!!, "全部标记已读失败，请重试！")
            }

            override fun onResponse(call: Call<Mobile<Any>>, response: Response<Mobile<Any>>) {
                if (response != null && response.body()?.code == 200) {
                    // Posted before the local update so other EventBus subscribers can refresh
                    // their own counts.
                    EventBus.getDefault().post(MessageEvent(200.toString(), ConstantUtils.SYSTEMM_PUSH_REFRESH))
                    if (markType == "1") {
                        mSystemUnreadMessageNumberVisibilityCallBack?.invoke(false)
                        // Rows are flipped to read locally instead of being reloaded, so the list
                        // keeps its loaded pages.
                        for (message in list) {
                            message.app_stu_msg_read = "1"
                        }
                        messageAdapter?.notifyDataSetChanged()
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                    } else if (markType == "2") {
                        mCourseUnreadMessageNumberVisibilityCallBack?.invoke(false)
                        for (bean in listCourse) {
                            bean.app_stu_msg_read = "1"
                        }
                        messageCourseAdapter?.notifyDataSetChanged()
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                    }
                } else {
                    // Shows the server's message, or an empty text when the body or message is
                    // missing.
                    ToastUtils.toastShowShort(context!!, response?.body()?.message ?: "")
                }
            }
        })
    }

    /**
     * 通知类型 1 : 系统通知 2 : 课程通知
     */
    private var type = 0

    /**
     * Rows of the system list. getSystemData replaces this reference on a refresh and appends to
     * it on load-more.
     */
    private var list: MutableList<RespMessage> = mutableListOf()
    /**
     * Rows of the course list, handled the same way by getCourseData.
     */
    private var listCourse: MutableList<CourseMessageBean> = mutableListOf()

    override fun initView() {
        // The receiver holds this fragment as its MessageInterface. It is unregistered in
        // onDestroyView.
        myReceiver = MessageReceiver(this as MessageInterface)
        val filter = IntentFilter()
        filter.addAction("packageManager.LocatiopnBroadcast")
        context?.registerReceiver(myReceiver, filter)
        if (arguments != null) {
            source = arguments?.getString("source")
            // getData sends type as app_stu_msg_type while source picks the endpoint, so both
            // arguments are read together here.
            type = arguments?.getInt("type") ?: 2
        }
        rv_systemMessage.layoutManager = LinearLayoutManager(activity)
        //添加订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Only one adapter is created per instance. The other stays null, so every call on the
        // unused adapter does nothing.
        if (source == "systemFragment") {
            messageAdapter = SystemMessageNoticeAdapter(this, list, R.layout.item_system_message_notice, this)
            rv_systemMessage?.adapter = messageAdapter
        } else {
            messageCourseAdapter = CourseMessageAdapter(this, listCourse, R.layout.item_system_message, this)
            rv_systemMessage?.adapter = messageCourseAdapter
        }
    }

    override fun initListener() {
        // A course instance retries only when a user is logged in; a system instance always
        // retries.
        statusView?.setOnRetryClickListener(View.OnClickListener {
            if (source == "systemFragment") {
                initData()
            } else if (source == "courseMessage") {
                if (UserUtils.isLogin(activity!!)) {
                    initData()
                }
            }
        })
        smartRefreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新状态更新
                appStuMsgPushTime = ""
                appStuMsgId = ""
                // With both cursor fields empty, getData leaves them out of the body, so the
                // server returns the first page.
                getData(type.toString(), ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

            // There is no cursor reset here, so getData sends the last row's id and push time and
            // the server continues after that row.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //上拉加载状态更新
                getData(type.toString(), ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }
        })
    }

    /**
     * Paging cursor holding the push time and id of the last row of the newest page, stored as
     * strings. Empty means start from the first page.
     */
    private var appStuMsgPushTime = ""
    private var appStuMsgId = ""
    override fun initData() {
        appStuMsgPushTime = ""
        appStuMsgId = ""
        // autoRefresh starts the pull animation. isLoading turns any overlapping list request into
        // a no-op until the first one finishes.
        smartRefreshLayout?.autoRefresh()
        getData(type.toString(), ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * Builds a body without cursor fields, so it always asks for the first page of system notices.
     * It uses the REFRESH path, which replaces the list.
     */
    private fun getDataPush() {
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_id"] = UserUtils.getStuId(activity!!)
        map["app_stu_msg_type"] = "1"
        val body: RequestBody = HttpUtils.createRequestBody(map)
        smartRefreshLayout?.autoRefresh()
        getSystemData(body, ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    private fun getDataCourse() {
        //没有登录不获取数据
        if (UserUtils.getStuId(activity!!).isNullOrEmpty()) {
            return
        }
        // Reached only with a non-empty student id. Like getDataPush, it sends no cursor and
        // replaces the list.
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_id"] = UserUtils.getStuId(activity!!)
        map["app_stu_msg_type"] = "2"
        val body: RequestBody = HttpUtils.createRequestBody(map)
        getCourseData(body, ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    /**
     * 获取课程或系统通知
     * @param  msgType - 1 为系统通知 2 为 课程通知
     */
    private fun getData(msgType: String, status: ConstantUtils.RefreshOrLoadmore) {
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_id"] = UserUtils.getStuId(activity!!)
        map["app_stu_msg_type"] = msgType
        // Both cursor fields are added only when a push time is held. For example, after a page
        // ending with push time T and id 42, a load-more sends app_stu_msg_id 42 and
        // app_stu_msg_push_time T.
        if (!appStuMsgPushTime.isEmpty()) {
            map["app_stu_msg_id"] = appStuMsgId
        }
        if (!appStuMsgPushTime.isEmpty()) {
            map["app_stu_msg_push_time"] = appStuMsgPushTime
        }
        val body: RequestBody = HttpUtils.createRequestBody(map)
        // Any source other than these two names sends nothing.
        if (source == "systemFragment") {
            getSystemData(body, status)
        } else if (source == "courseMessage") {
            getCourseData(body, status)
        }

    }


    // 课程通知数据
    private fun getCourseData(body: RequestBody, status: ConstantUtils.RefreshOrLoadmore) {
        // A logged-out user sees a login prompt instead of a request. The refresh animation is
        // stopped so the layout does not keep spinning.
        if (!UserUtils.isUserLogin(activity!!)) {
            statusView?.showEmpty(R.drawable.empty_message, "请登录后查看", "立即登录", false)
            refreshAndLoadMoreFinish()
            return
        }
        // When a request is already in flight, this one is dropped and no callback follows.
        if (isLoading) {
            return
        }
        isLoading = true
        HttpUtils.getApiManager4().getMessage4(body).enqueue(object : Callback<Mobile<MutableList<CourseMessageBean>>> {
            override fun onResponse(call: Call<Mobile<MutableList<CourseMessageBean>>>, response: Response<Mobile<MutableList<CourseMessageBean>>>) {

                if (response != null && response.body()?.code == 200) {
                    // 总个数
                    totalCount = response.body()?.totalCount ?: 0
                    // The 200 path stops the animation here. The else branch below stops it as
                    // well.
                    refreshAndLoadMoreFinish()
                    if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
                        // An empty first page shows the empty view and leaves the list as it was.
                        if (response.body()?.data != null && response.body()?.data!!.size > 0) {
                            if (source == "courseMessage") {
                                statusView?.showContent()
                            }
                            statusView?.showContent()
                            listCourse.clear()
                            listCourse = response.body()?.data!!
                            // last() cannot throw here because the size was checked above. The new
                            // cursor is the last row of this page.
                            appStuMsgPushTime = listCourse.last().app_stu_msg_push_time.toString()
                            appStuMsgId = listCourse.last().app_stu_msg_id.toString()
                            messageCourseAdapter?.refresh(listCourse)
                            getUnMessageReadMessage(listCourse)
                        } else {
                            statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
                        }
                    } else {
                        // On load-more, a non-empty page moves the cursor and is appended, and an
                        // empty one only shows the no-more-data toast.
                        if (response.body()?.data != null && response.body()?.data!!.size > 0) {
                            appStuMsgPushTime = response.body()?.data!!.last().app_stu_msg_push_time.toString()
                            appStuMsgId = response.body()?.data!!.last().app_stu_msg_id.toString()
                            listCourse.addAll(response.body()?.data!!)
                            messageCourseAdapter?.notifyChange(listCourse)
                            getUnMessageReadMessage(listCourse)
                        } else {
                            ToastUtils.toastShowShort(activity!!, "没有更多数据了")
                        }
                    }
                } else {
                    refreshAndLoadMoreFinish()
                    //首次进入页面弹网络和eputyview的对话框
                    if (listCourse.isEmpty()) {
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                        statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
                    }
                    ToastUtils.toastShowShort(activity!!, response?.body()?.message.toString())
                }
            }

            override fun onFailure(call: Call<Mobile<MutableList<CourseMessageBean>>>, t: Throwable) {
                refreshAndLoadMoreFinish()
                mMarkAllReadVisibilityCallBack?.invoke(false)
                // 首次进入页面弹网络和eputyview的对话框
                if (status != ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    if (context != null) {
                        ToastUtils.toastShowLong(context!!, "网络连接失败")
                    }
                    statusView?.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                }
            }
        })
    }

    // 系统通知数据
    private fun getSystemData(body: RequestBody, status: ConstantUtils.RefreshOrLoadmore) {
        // Same guard as the course path, but without a login check.
        if (isLoading) {
            return
        }
        isLoading = true
        HttpUtils.getApiManager4().getMessage3(body).enqueue(object : Callback<Mobile<MutableList<RespMessage>>> {
            override fun onFailure(call: Call<Mobile<MutableList<RespMessage>>>, t: Throwable) {
                refreshAndLoadMoreFinish()
                mMarkAllReadVisibilityCallBack?.invoke(false)
                // 首次进入页面弹网络和eputyview的对话框
                if (status != ConstantUtils.RefreshOrLoadmore.LOADMORE) {
                    context?.let { ToastUtils.toastShowLong(it, "网络连接失败") }
                    statusView?.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
                }
            }

            override fun onResponse(call: Call<Mobile<MutableList<RespMessage>>>, response: Response<Mobile<MutableList<RespMessage>>>) {
                // Here the animation is stopped once, before the branch. The course path stops it
                // in each branch instead.
                refreshAndLoadMoreFinish()
                if (response != null && response.body()?.code == 200) {
                    // 总个数
                    totalCount = response.body()?.totalCount ?: 0
                    if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
                        if (response.body()?.data != null && response.body()?.data!!.size > 0) {
                            if (source == "systemFragment") {
                                statusView?.showContent()
                            }
                            list.clear()
                            // The response list replaces the field's reference, and the adapter is
                            // handed that new list through refresh.
                            list = response.body()?.data!!
                            appStuMsgPushTime = list.last().app_stu_msg_push_time.toString()
                            appStuMsgId = list.last().app_stu_msg_id.toString()
                            messageAdapter?.refresh(list)
                            getUnReadMessage(list)
                        } else {
                            statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
                        }
                    } else {
                        if (response.body()?.data != null && response.body()?.data!!.size > 0) {
                            appStuMsgPushTime = response.body()?.data!!.last().app_stu_msg_push_time.toString()
                            appStuMsgId = response.body()?.data!!.last().app_stu_msg_id.toString()
                            list.addAll(response.body()?.data!!)
                            messageAdapter?.notifyChange(list)
                            getUnReadMessage(list)
                        } else {
                            ToastUtils.toastShowShort(activity!!, "没有更多数据了")
                        }
                    }
                } else {
                    //首次进入页面弹网络和eputyview的对话框
                    if (list.isEmpty()) {
                        mMarkAllReadVisibilityCallBack?.invoke(false)
                        statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
                    }
                    ToastUtils.toastShowShort(activity!!, response?.body()?.message ?: "")
                }
            }
        })
    }

    //获取未读系统通知消息
    private fun getUnReadMessage(list: MutableList<RespMessage>) {
        // Counts rows whose read flag is exactly "0"; any other value, including null, counts as
        // read. For example, flags "0", "1", "0" give 2, and the callback gets true.
        var i = 0
        for (message in list) {
            if (message.app_stu_msg_read == "0") {
                i += 1
            }
        }
        if (i == 0) {
            mMarkAllReadVisibilityCallBack?.invoke(false)
        } else {
            mMarkAllReadVisibilityCallBack?.invoke(true)
        }
    }

    //获取未读课程通知消息
    private fun getUnMessageReadMessage(listCourse: MutableList<CourseMessageBean>?) {
        // Same count for course rows. A null list or null rows add nothing to the unread count.
        var i = 0
        listCourse?.let {
            for (bean in it){
                if (bean?.app_stu_msg_read == "0") {
                    i += 1
                }
            }
        }

        if (i == 0) {
            mMarkAllReadVisibilityCallBack?.invoke(false)
        } else {
            mMarkAllReadVisibilityCallBack?.invoke(true)
        }
    }

    override fun getContentView() = R.layout.fragment_system_notification_message

    override fun onClick(v: View?) {}

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Course rows always go to MessageDetailsActivity. System rows are routed by app_push_type
        // and app_stu_msg_sub_type.
        val intent = Intent(activity, MessageDetailsActivity::class.java)
        intent.putExtra("source", source)
        if (source == "systemFragment") {
            intent.putExtra("listCourse", list[position] as Serializable)
        } else if (source == "courseMessage") {
            intent.putExtra("listCourse", listCourse[position] as Serializable)
        }
        // Stored before navigation so the read event coming back from the details screen can find
        // the row.
        this.position = position
        if (source == "systemFragment") {
            // A missing push type, sub type "1" or "2", or push type "1" opens the details screen.
            // Push type "2" opens app_push_param as a web page and "3" treats it as a course id.
            // Any other push type does nothing.
            if (list[position].app_push_type.isNullOrEmpty() || list[position].app_stu_msg_sub_type == "1" || list[position].app_stu_msg_sub_type == "2" || list[position].app_push_type == "1") {
                startActivity(intent)
            } else if (list[position].app_push_type == "2") {
                //跳转活动，需要参数 (url凭接,详情)
                SchemeNavigator.gotoWebViewActivity(context!!, list[position].app_push_param!!, "详情")
                // Only the web page and course branches mark the row read from here, and only when
                // it is still unread.
                if (list[position].app_stu_msg_read == "0") {
                    readMessage(list[position].app_stu_msg_id!!, position)
                }
            } else if (list[position].app_push_type == "3") {
                //跳转课程详情 课程Id
                SchemeNavigator.gotoCourseDetailActivity(context!!, list[position].app_push_param ?: "")
                if (list[position].app_stu_msg_read == "0") {
                    readMessage(list[position].app_stu_msg_id!!, position)
                }
            }
        } else {
            startActivity(intent)
        }
    }

    fun setSchemeNavigatorActivity(position: Int) {
        // Same routing as onItemClick, callable with a row index from outside the list's click
        // handling; it also records the position.
        val intent = Intent(activity, MessageDetailsActivity::class.java)
        intent.putExtra("source", source)
        if (source == "systemFragment") {
            intent.putExtra("listCourse", list[position] as Serializable)
        } else if (source == "courseMessage") {
            intent.putExtra("listCourse", listCourse[position] as Serializable)
        }
        this.position = position
        if (source == "systemFragment") {
            if (list[position].app_push_type.isNullOrEmpty() || list[position].app_stu_msg_sub_type == "1" || list[position].app_stu_msg_sub_type == "2" || list[position].app_push_type == "1") {
                startActivity(intent)
            } else if (list[position].app_push_type == "2") {
                //跳转活动，需要参数 (url凭接,详情)
                SchemeNavigator.gotoWebViewActivity(context!!, list[position].app_push_param!!, "详情")
                if (list[position].app_stu_msg_read == "0") {
                    readMessage(list[position].app_stu_msg_id!!, position)
                }
            } else if (list[position].app_push_type == "3") {
                //跳转课程详情 课程Id
                SchemeNavigator.gotoCourseDetailActivity(context!!, list[position].app_push_param ?: "")
                if (list[position].app_stu_msg_read == "0") {
                    readMessage(list[position].app_stu_msg_id!!, position)
                }
            }
        } else {
            startActivity(intent)
        }
    }

    private fun readMessage(app_stu_msg_id: String, position: Int) {
        // Stops on an empty id; both callers pass a non-null id with !!.
        if (app_stu_msg_id.isNullOrEmpty()) {
            return
        }
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_msg_id"] = app_stu_msg_id
        val body: RequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().readMessage(body).enqueue(object : Callback<Mobile<Any>> {

            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {

            }

            override fun onResponse(call: Call<Mobile<Any>>, response: Response<Mobile<Any>>) {
                if (response != null && response.body()?.code == 200) {
                    // Marks the system row at the index captured when the request was sent, then
                    // asks the server for fresh unread counts.
                    list[position].app_stu_msg_read = "1"
                    messageAdapter?.notifyDataSetChanged()
                    initSystemPost()
                }
            }
        })
    }

    private fun initSystemPost() {
        getUnReadMessage()
    }

    private fun getUnReadMessage() {
        //没有登录不获取数据
        if (UserUtils.getStuId(activity!!).isNullOrEmpty()) {
            return
        }
        // This no-argument overload asks the server for counts instead of counting loaded rows,
        // unlike the two list-counting overloads and the MessageInterface method of the same name.
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_id"] = UserUtils.getStuId(activity!!)
        val body: RequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().getUnReadMessage(body).enqueue(object : Callback<Mobile<MessageNumberBean>> {
            override fun onFailure(call: Call<Mobile<MessageNumberBean>>, t: Throwable) {
            }

            override fun onResponse(call: Call<Mobile<MessageNumberBean>>, response: Response<Mobile<MessageNumberBean>>) {
                if (response != null && response.body()?.code == 200) {
                    if (response.body()?.data != null) {
                        // Only the field matching type drives the callback. In a type 1 instance a
                        // non-empty sys_notify shows the control and class_remind is ignored; type
                        // 2 works the other way round.
                        if (response.body()?.data!!.sys_notify.isNullOrEmpty()) {
                            if (type == 1) {
                                mMarkAllReadVisibilityCallBack?.invoke(false)
                            }
                        } else {
                            if (type == 1) {
                                mMarkAllReadVisibilityCallBack?.invoke(true)
                            }
                        }
                        if (response.body()?.data!!.class_remind.isNullOrEmpty()) {
                            if (type == 2) {
                                mMarkAllReadVisibilityCallBack?.invoke(false)
                            }
                        } else {
                            if (type == 2) {
                                mMarkAllReadVisibilityCallBack?.invoke(true)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 删除消息
     * @param  msgId 消息 id
     */
    fun deleteMessage(msgId: String) {
        // The request names the student and the message; the rows are removed locally only after
        // the server replies with code 200.
        val map: MutableMap<String, String> = mutableMapOf()
        map["app_stu_id"] = UserUtils.getStuId(activity!!)
        map["app_stu_msg_id"] = msgId
        val body: RequestBody = HttpUtils.createRequestBody(map)
        HttpUtils.getApiManager().deleteMessage(body).enqueue(object : Callback<Mobile<Any>> {
            override fun onFailure(call: Call<Mobile<Any>>, t: Throwable) {
                ToastUtils.toastShowLong(context!!, "消息删除失败，请重试！")
            }

            override fun onResponse(call: Call<Mobile<Any>>, response: Response<Mobile<Any>>) {
                if (response != null && response.body()?.code == 200) {
                    // Kept in step with the server so the check below knows whether more pages
                    // remain.
                    totalCount -= 1
                    EventBus.getDefault().post(MessageEvent(200.toString(), ConstantUtils.SYSTEMM_PUSH_REFRESH))
                    if (source == "systemFragment") {
                        // i counts rows already removed, and the range was fixed at the start, so
                        // j - i is the current index of original row j. For example, with three
                        // rows and a match at index 1, j=1 removes index 1 and sets i=1, then j=2
                        // checks index 1, which now holds the former third row.
                        var i = 0
                        for (j in 0 until list.size) {
                            if (list[j - i].app_stu_msg_id == msgId) {
                                list.removeAt(j - i)
                                i += 1
                            }
                        }
                        messageAdapter?.notifyChange(list)
                        getUnReadMessage(list)
                        // When ten or fewer rows remain and the server holds more, another page is
                        // fetched with the current cursor. For example, a totalCount of 25 becomes
                        // 24 after a delete; with 10 rows left, 10 <= 10 and 10 < 24, so a
                        // load-more runs.
                        if (list.size <= 10 && list.size < totalCount) {
                            getData(type.toString(), ConstantUtils.RefreshOrLoadmore.LOADMORE)
                        }
                        if (list.size == 0) {
                            statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
                            mMarkAllReadVisibilityCallBack?.invoke(false)
                        }
                    } else {
                        var i = 0
                        for (j in 0 until listCourse.size) {
                            // Same index-shifting removal as the system branch, over course rows.
                            if (listCourse[j - i]?.app_stu_msg_id == msgId) {
                                listCourse.removeAt(j - i)
                                i += 1
                            }
                        }
                        messageCourseAdapter?.notifyChange(listCourse)
                        getUnMessageReadMessage(listCourse)
                        if (listCourse.size <= 10 && listCourse.size < totalCount) {
                            getData(type.toString(), ConstantUtils.RefreshOrLoadmore.LOADMORE)
                        }
                        if (listCourse.size == 0) {
                            statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
                            mMarkAllReadVisibilityCallBack?.invoke(false)
                        }
                    }
                } else {
                    ToastUtils.toastShowShort(activity!!, response?.body()?.message.toString())
                }
            }
        })
    }

    //消息接收
    class MessageReceiver(messageInterface: MessageInterface) : BroadcastReceiver() {
        /**
         * Routes the broadcast back to the fragment, which decides from its source which list
         * reloads.
         */
        var mMessageInterface: MessageInterface = messageInterface
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                if (intent.action == "packageManager.LocatiopnBroadcast") {
                    // A missing extra becomes an empty string and matches neither case, so nothing
                    // happens.
                    val stringExtra = intent.getStringExtra("app_stu_msg_type") ?: ""
                    when (stringExtra) {
                        "1" -> {
                            mMessageInterface.getUnReadMessage("1")
                        }
                        "2" -> {
                            mMessageInterface.getUnReadMessage("2")

                        }
                    }
                }
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registerReceiver call in initView. Clearing the field means a second
        // onDestroyView does not unregister the same receiver again.
        myReceiver?.let { context?.unregisterReceiver(it) }
        myReceiver = null
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销订阅者
        if (EventBus.getDefault() != null) {
            // Pairs with the registration in initView.
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 停止刷新动画
     */
    private fun refreshAndLoadMoreFinish() {
        // This is the only place isLoading is cleared. Every list-request callback that should
        // allow later requests must reach it, or those requests are dropped.
        isLoading = false
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(loginEvent: LoginEvent) {
        // On login success the placeholder is shown and the first page is reloaded.
        if (loginEvent.loginState == LoginEvent.STATE_SUCCESS) {
            mUserID = UserUtils.getStuId(activity!!)
            statusView?.showEmpty(R.drawable.empty_message, "暂无消息", "", false)
            initData()
        } else if (loginEvent.loginState == LoginEvent.STATE_FAIL) {
            mUserID = UserUtils.getStuId(activity!!)
            // On logout the course rows are dropped. In a course instance the reload then shows
            // the login prompt, because getCourseData checks the login state.
            listCourse.clear()
            initData()
        }
    }
}
