/*
 * Adapter that shows each student's portrait, name and number, with a switch button, in a
 * ListView. Rows are recycled through a ViewHolder stored in the view tag. Tapping a row's button
 * logs an analytics event and asks UserCenterActivity to switch to that student. This happens only
 * when the adapter's context is that activity and the tap is not too fast after the previous one.
 */
package com.braviro.BraviRoApp.widgets.switchstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braviro.BraviRoApp.R;
import com.braviro.BraviRoApp.bean.Student;
import com.braviro.BraviRoApp.ui.activity.user.UserCenterActivity;
import com.braviro.BraviRoApp.utils.CommonUtil;
import com.braviro.BraviRoApp.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SwitchStudentsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Student> mItemList;

	public SwitchStudentsListAdapter(Context context, List<Student> itemList) {
		this.mContext = context;
		this.mItemList = itemList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItemList.size();
	}

	@Override
	public Student getItem(int position) {
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views cached only when there is no recycled view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.switch_account_item, parent, false);
			holder.mStuIconView = (ImageView) convertView.findViewById(R.id.img_student_icon);
			holder.mStuNameView = (TextView) convertView.findViewById(R.id.tv_studentname);
			holder.mStuNumView = (TextView) convertView.findViewById(R.id.tv_studentnum);
			holder.mSwitchBtn = (Button) convertView.findViewById(R.id.btn_switch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The header drawable is passed as the placeholder for the portrait image.
		ImageLoader.display(mContext, holder.mStuIconView, getItem(position).getStuAppPortraitUrl(), R.drawable.icon_header);
		holder.mStuNameView.setText(getItem(position).getStuName());
		holder.mStuNumView.setText(getItem(position).getStuNumber());
		// The listener is set again on every bind so a recycled button captures the current
		// position, not an old one.
		holder.mSwitchBtn.setOnClickListener((v) -> {
			// With any other context the tap does nothing.
			if (mContext instanceof UserCenterActivity) {
				// The event is logged before the fast-click check, so throttled taps are still
				// counted.
				MobclickAgent.onEvent(mContext, "131");
				if (!CommonUtil.isFastClick()) {
					((UserCenterActivity) mContext).switchStudent(getItem(position).getStuId());
				}
			}
		});

		return convertView;
	}

	public List<Student> getItemList() {
		return mItemList;
	}

	class ViewHolder {
		public ImageView mStuIconView;
		public TextView mStuNameView;
		public TextView mStuNumView;
		public Button mSwitchBtn;
	}


}
