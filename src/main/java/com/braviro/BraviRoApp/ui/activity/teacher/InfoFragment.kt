/*
 * Shows a teacher's subject, grade and description in a fragment, loaded through TeacherPresenter
 * for the id passed in the arguments as "TEACHER_ID". initData starts the load, and the presenter
 * reports back through onTeacherInfoResult or onError. Those callbacks switch the layout between
 * the info sections and a placeholder. On failure, the placeholder offers a retry button and a
 * link to NetworkSetupGuideActivity.
 */
package com.braviro.BraviRoApp.ui.activity.teacher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.braviro.BraviRoApp.R
import com.braviro.BraviRoApp.core.beGone
import com.braviro.BraviRoApp.core.beVisible
import com.braviro.BraviRoApp.data.protocol.TeacherInfo
import com.braviro.BraviRoApp.presenter.teacher.TeacherPresenter
import com.braviro.BraviRoApp.presenter.teacher.view.ITeacherView
import com.braviro.BraviRoApp.ui.activity.NetworkSetupGuideActivity
import com.braviro.BraviRoApp.ui.fragment.BaseMVPFragment
import kotlinx.android.synthetic.main.fragment_teacher_info.*

class InfoFragment : BaseMVPFragment<TeacherPresenter>(), ITeacherView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_teacher_info, container, false)
    }

    override fun initView() {
    }
    override fun initListener() {
      // Retries the load; onError relabels this button as a refresh prompt, while showEmpty hides
      // it.
      tipBtn.setOnClickListener {
          loadData()
      }
       tipBtn2.setOnClickListener {
           activity?.startActivity(Intent(activity, NetworkSetupGuideActivity::class.java))

       }
    }


    override fun initData() {
        loadData()
    }
    // Each call builds a new TeacherPresenter and attaches this fragment as its view, so a retry
    // never reuses the earlier presenter.
    private fun loadData() {
        if (arguments==null){
            showEmpty()
            return
        }
        mPresenter= TeacherPresenter()
        mPresenter.mView=this
        mPresenter.getTeacherInfo(arguments!!.getString("TEACHER_ID"))
    }

    override fun onTeacherInfoResult(teacherInfo: TeacherInfo) {
        // "0" means the teacher's description is not to be shown
        if (teacherInfo.app_teacher_desc_show.trim()=="0"){
            showEmpty()
            return
        }
        // The sections are shown again here because an earlier onError or showEmpty may have
        // hidden them.
        ll_info_layout.beVisible()
        rl_subject.beVisible()
        rl_grade.beVisible()
        rl_info.beVisible()
        tv_subject.text=teacherInfo.app_teacher_subject
        tv_grade.text=teacherInfo.app_teacher_grade
        tv_info.text=teacherInfo.app_teacher_desc

    }
    // Swaps the info sections for the network-failure placeholder and reveals tipBtn2, which opens
    // the network setup guide.
    override fun onError(msg: String) {
        ll_info_layout.beGone()
        rl_subject.beGone()
        rl_grade.beGone()
        rl_info.beGone()
        emptyImageView.setImageResource(R.drawable.icon_net_faile)
        tipTextView.text = "网络未连接，请检查您的网络设置"
        tipBtn.text = "点击刷新"
        tipBtn2.beVisible()


    }

    // Unlike onError, this hides the tip text and both buttons, so no retry is offered for a
    // missing or hidden description.
    private fun showEmpty(){
        ll_info_layout.beGone()
        rl_subject.beGone()
        rl_grade.beGone()
        rl_info.beGone()
        emptyImageView.setImageResource(R.drawable.icon_teacher_info_default)
        tipTextView.beGone()
        tipBtn.beGone()
        tipBtn2.beGone()

    }


}
